package compat.ui.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sama.framework.app.AppViewer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageGraphicsTest {

	@Test
	public void fillRectPaintsIntoTheImage() {
		AppViewer.appContext = RuntimeEnvironment.getApplication();
		Image image = Image.createImage(6, 4);
		Graphics g = image.getGraphics();
		g.setColor(0x0000FF);
		g.fillRect(2, 1, 3, 2);

		assertEquals(0xFF0000FF, image.getBitmap().getPixel(2, 1));
		assertEquals(0xFF0000FF, image.getBitmap().getPixel(4, 2));
		assertEquals(0xFFFFFFFF, image.getBitmap().getPixel(1, 1));
		assertEquals(0xFFFFFFFF, image.getBitmap().getPixel(5, 3));
	}
}
