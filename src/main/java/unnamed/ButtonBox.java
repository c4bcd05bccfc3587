/*
 * Draws a labelled push button: a background shaded by hover and press state, a wrapped label
 * centred vertically, and a border of borderWidth nested outlines; pressing or releasing forces a
 * repaint.
 */
package unnamed;

import java.awt.Font;
import java.awt.Rectangle;

public class ButtonBox extends Button
{

	public static final int PALETTE[][]
	= {
		{192,192,192},
		{0,0,0},
		{64,64,64},
		{128,128,128},
		{255,255,255},
		};

	public int selected=-1;

	public int borderWidth=2;

	public boolean pressed;

	public ButtonBox(Scene scene,int key,ValueListener listener)
	{
		super(scene,key,listener);

		setPalette(PALETTE);

		labelFont=scene.host.loadFont("SansSerif",Font.BOLD,14);
	}


	public void paint(PixelCanvas g)
	{
		g.font=this.labelFont;

		// This class's own pressed flag, separate from the inherited one tested below, skips the
		// background fill.
		if(!pressed)
		{
		  	if(hovered&&super.pressed)
		  		g.tint=palette[3];
		  	else if(hovered||super.pressed)
		  		g.tint=palette[2];
		  	else
		  		g.tint=palette[1];
		  	g.fillRect(0,0,width,height);
		}

	  	// With the five-entry default palette neither test passes, so the label uses palette[4].
	  	if((hovered&&super.pressed)&&palette.length>6)
	  		g.tint=palette[5];
	  	else if((hovered||super.pressed)&&palette.length>5)
	  		g.tint=palette[5];
		else
	  		g.tint=palette[4];

		if(this.label!=null)
		{
			Rectangle bounds=new Rectangle(0,0,width,height);

			int h=measureWrapped(g,bounds,this.label,selected);
			// For height 20 and a measured text height of 16, the text starts at y 2.
			bounds.y=(height-h)/2;
			bounds.height=h;

			drawWrapped(g,bounds,this.label,selected,0);
		}

			g.tint=palette[0];
		// Draws borderWidth nested outlines, each one pixel further in.
		for(int i=0;i<borderWidth;i++)
			g.drawRectOutline(i,i,width-(2*i)-1,height-(2*i)-1);


	}

	public void onPress(int x, int y, int button)
	{
		super.onPress(x, y, button);
		invalidate();
	}

	public void onRelease(int x, int y)
	{
		super.onRelease(x, y);
		invalidate();
	}

}
