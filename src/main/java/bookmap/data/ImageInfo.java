/*
 * Width and height of one tile image, as read by ImageConfig.
 */
package bookmap.data;

public class ImageInfo
{
	static String imagePath = "\\ps\\f\\";
	public int width;
	public int height;
}
