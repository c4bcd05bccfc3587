/*
 * A framed message box: the string constructor splits the message into lines for init, which loads
 * fonts, works out the needed height and, for type 1 or 2, creates Yes/No or a single completion
 * button. attach and detach move those buttons in and out of the scene, setBounds lines them up
 * along the bottom, and draw renders title, lines and completion text.
 */
package unnamed;

import java.awt.Font;

public class Dialog extends Sprite
{

	public static final int PALETTE[][]
	= {
		{192,192,192},
		{255,255,255},
		{192,192,192},
		{255,255,255},
		};

	public int type;
	public String title;
	public String completion;

	public String lines[];

	public BitmapFont titleFont;
	public BitmapFont textFont;

	public Button yesButton;
	public Button noButton;

	public int totalHeight;

	public Point cursor;
	public boolean hidden;

	public Dialog(Scene scene,ValueListener listener,String title,String message,String completion,int type)
	{
		super(scene);

		int line=1;

		// Newlines are counted first to size the array; a trailing newline yields an empty last
		// line, and an empty message gives one empty line.
		for(int i=0;i<message.length();i++)
		{
			if(message.charAt(i)=='\n')
				line++;
		}

		String m[]=new String[line];
		line=0;
		m[0]="";

		for(int i=0;i<message.length();i++)
		{
			if(message.charAt(i)=='\n')
			{
				line++;
				m[line]="";
			}
			else
				m[line]=m[line]+message.charAt(i);
		}

		init(scene,listener,title,m,completion,type);
	}

	public void init(Scene scene,ValueListener listener,String title,String message[],String completion,int type)
	{
		setPalette(PALETTE);

		titleFont=scene.host.loadFont("SansSerif",Font.BOLD,18);
		textFont=scene.host.loadFont("SansSerif",Font.BOLD,14);

		this.title=title;
		this.lines=message;
		this.completion=completion;
		this.type=type;

		// Three lines with a completion and type 1 give 60+72+20+28 = 180; the result is only
		// stored in totalHeight.
		int h=message.length*20+72;

		if(this.completion!=null)
			h+=20;
		if(this.type==1)
			h+=28;

		if(this.type==1)
		{
			yesButton=new ButtonBox(this.scene,20,listener);
			yesButton.label="Yes";
			yesButton.acceptsMouse=true;

			noButton=new ButtonBox(this.scene,21,listener);
			noButton.label="No";
			noButton.acceptsMouse=true;
		}
		else if(this.type==2)
		{
			yesButton=new ButtonBox(this.scene,20,listener);
			yesButton.label=this.completion;
			yesButton.acceptsMouse=true;
		}

		totalHeight=h;
	}

	public void detach(Scene parent)
	{
		if(yesButton!=null)
			scene.removeItem(yesButton);
		if(noButton!=null)
			scene.removeItem(noButton);

		if(cursor!=null)
		{
			scene.host.releaseCursor(cursor);
			cursor=null;
		}
	}

	public void attach(Scene parent)
	{
		if(yesButton!=null)
			scene.addItem(yesButton);
		if(noButton!=null)
			scene.addItem(noButton);
	}

	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(x,y,w,h);

		// Buttons sit 40 pixels above the bottom in scene coordinates; with width 270, Yes spans
		// x+30 to x+120 and No x+150 to x+240.
		if(type==1)
		{
			yesButton.setBounds(this.x+width/9,this.y+height-40,width/3,20);
			noButton.setBounds(this.x+width*5/9,this.y+height-40,width/3,20);
		}
		else if(type==2)
			yesButton.setBounds(this.x+width/9,this.y+height-40,width*7/9,20);

		if(cursor!=null)
		{
			scene.host.releaseCursor(cursor);
			cursor=null;
		}
	}

	public void draw(PixelCanvas g)
	{
		// The default palette has four entries, so nothing is filled unless a longer palette is
		// set.
		if(palette.length>4)
		{
			g.tint=palette[4];
		  	g.fillRect(0,0,width,height);
		}

		if(!hidden)
		{
			g.tint=palette[0];

			g.drawRectOutline(0,0,width-1,height-1);
			g.drawRectOutline(1,1,width-3,height-3);
		}

		g.font=titleFont;
		g.tint=palette[1];

		if(title!=null)
			drawLine(g,10,title);

		g.font=textFont;
		g.tint=palette[2];

		for(int i=0;i<lines.length;i++)
			drawLine(g,40+(i*20),lines[i]);

		// Type 2 shows the completion on its button, so it is not drawn as text.
		if(type!=2)
		{
			if(this.completion!=null)
			{
				g.font=titleFont;
				g.tint=palette[3];

				drawLine(g,50+(lines.length*20),this.completion);
			}
		}
	}

}
