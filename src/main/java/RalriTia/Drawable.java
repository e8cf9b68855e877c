package RalriTia;

//
// An abstract class that represents a drawable object (Internal Class)
//
abstract class Drawable
{
	/**
	 * Each subclass draws itself into the DrawArea passed in.
	 */
	abstract void draw(DrawArea d);
}
