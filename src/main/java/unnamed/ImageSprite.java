package unnamed;

/**
 * Non-interactive sprite whose bounds come from the dest values. It paints its image at a fixed
 * offset.
 */
public final class ImageSprite extends Sprite
{

	// the image this sprite should draw
	private Image2 image;
	
	// offset at which to draw the image
	private int offsetX, offsetY;

	public ImageSprite(Scene scene, Image2 image,  int destX, int destY, int destW, int destH, int offsetX, int offsetY)
	{
		super(scene);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		acceptsMouse = false;
		this.image = image;
		super.x = destX;
		super.y = destY;
		super.width = destW;
		height = destH;
	}

	public void paint(PixelCanvas g)
	{
		g.drawSurfaceAt(image, offsetX, offsetY);
	}
	
}
