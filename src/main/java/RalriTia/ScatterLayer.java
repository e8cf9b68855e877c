package RalriTia;

//
// A ScatterLayer is a LineLayer used for scatter charts.
//
public class ScatterLayer extends LineLayer {

    //
    // Constructor
    //
    public ScatterLayer()
    {
    }
}
