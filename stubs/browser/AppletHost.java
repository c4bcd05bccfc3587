/*
 * Stand-in for the browser page and Java plug-in that host the applet: a frame of the applet's
 * size runs fishtank.FishtankApplet with an AppletStub and AppletContext of its own. Command-line
 * arguments of the form name=value are the page's applet parameters.
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost implements AppletStub, AppletContext
{
    public static final int WIDTH = 472;
    public static final int HEIGHT = 354;

    private Applet applet;
    private Hashtable params = new Hashtable();
    private URL codeBase;
    private boolean active = false;

    public static void main(String[] args) throws Exception
    {
        final Applet applet = (Applet) Class.forName("fishtank.FishtankApplet").getDeclaredConstructor().newInstance();
        final AppletHost host = stubFor(applet, args);
        final Frame frame = new Frame("Fish tank");
        applet.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        applet.setSize(WIDTH, HEIGHT);
        frame.add(applet);
        frame.setResizable(false);
        frame.pack();
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                host.active = false;
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        host.active = true;
        applet.start();
    }

    /**
     * Gives the applet its stub, as the page does before init(); params holds name=value pairs.
     * The code base is the class path folder that holds images/ and sounds/.
     */
    public static AppletHost stubFor(Applet applet, String[] params)
    {
        AppletHost host = new AppletHost();
        host.applet = applet;
        for (int i = 0; i < params.length; i++)
        {
            int eq = params[i].indexOf('=');
            if (eq > 0)
                host.params.put(params[i].substring(0, eq).toLowerCase(), params[i].substring(eq + 1));
        }
        try
        {
            host.codeBase = new URL(AppletHost.class.getClassLoader().getResource("images/blank.gif"), "../");
        }
        catch (Exception ex)
        {
            throw new RuntimeException("images/ is not on the class path", ex);
        }
        applet.setStub(host);
        return host;
    }

    // AppletStub

    public boolean isActive()
    {
        return active;
    }

    public URL getDocumentBase()
    {
        return codeBase;
    }

    public URL getCodeBase()
    {
        return codeBase;
    }

    public String getParameter(String name)
    {
        return (String) params.get(name.toLowerCase());
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    /**
     * Ignored here, whereas a browser plug-in resizes the applet's area.
     */
    public void appletResize(int width, int height)
    {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url)
    {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        // Always null, even for this applet; a browser returns the named applet on its page.
        return null;
    }

    public Enumeration getApplets()
    {
        Vector applets = new Vector();
        applets.addElement(applet);
        return applets.elements();
    }

    public void showDocument(URL url)
    {
    }

    public void showDocument(URL url, String target)
    {
    }

    /**
     * Dropped here; a browser shows it in its status bar.
     */
    public void showStatus(String status)
    {
    }

    public void setStream(String key, InputStream stream)
    {
    }

    /**
     * Streams given to setStream are dropped, so this is always null, while a browser returns the
     * stream stored under the key.
     */
    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return new Vector().iterator();
    }
}
