/*
 * One named color from the color table: its cleaned name and int value.
 */
package bookmap.data;

public class ColorEntry
{
	public String text;
	public int color;
}
