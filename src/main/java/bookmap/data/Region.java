/*
 * One region's name, id, positions, layer, weight and tile grid size as read by Layout2, which
 * also sets ratio.
 */
package bookmap.data;

import bookmap.geometry.PinStyle;

public class Region
{
	public int id;
	public PinStyle normalStyle = new PinStyle();
	public PinStyle hoverStyle = new PinStyle();
	public String name;
	public int layer;
	public int weight;
	public double ratio;
	public int rows;
	public int columns;

	// constructor
	public Region()
	{
	}

	public int getLayer()
	{
		return layer;
	}
}
