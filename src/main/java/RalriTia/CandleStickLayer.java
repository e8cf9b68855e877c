package RalriTia;

//
// A candlestick layer: a HLOCLayer drawn in the candlestick style.
//
public class CandleStickLayer extends HLOCLayer
{
	/**
	 * Sets nothing of its own; all state is that of HLOCLayer.
	 */
	public CandleStickLayer()
	{
	}
}
