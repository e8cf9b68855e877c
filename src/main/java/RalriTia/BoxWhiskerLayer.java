package RalriTia;

//
// A box-whisker layer: a HLOCLayer drawn in the box-whisker style.
//
public class BoxWhiskerLayer extends HLOCLayer
{
	/**
	 * Sets nothing of its own; all state is that of HLOCLayer.
	 */
	public BoxWhiskerLayer()
	{
	}
}
