/*
 * Stand-in for the browser's JavaScript bridge, seen when compiling and running with
 * --limit-modules java.se. The page's document.cookie is kept in a text file (system property
 * cookie.file, default ~/.fishtank-cookies), one name=value a line, so it outlives a restart. A
 * page function that the applet calls only reports its name.
 */
package netscape.javascript;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class JSObject
{
    /** Names of the page functions called so far, in order. */
    public static Vector calls = new Vector();

    private boolean document;

    private JSObject(boolean document)
    {
        this.document = document;
    }

    public static JSObject getWindow(Applet applet)
    {
        return new JSObject(false);
    }

    public Object getMember(String name)
    {
        if (!document && name.equals("document"))
            return new JSObject(true);
        if (document && name.equals("cookie"))
        {
            Vector cookies = readCookies();
            String all = "";
            for (int i = 0; i < cookies.size(); i++)
                all += (i > 0 ? "; " : "") + cookies.elementAt(i);
            return all;
        }
        return null;
    }

    /** Setting document.cookie sets the one cookie it names; its attributes are dropped. */
    public void setMember(String name, Object value)
    {
        if (!document || !name.equals("cookie"))
            return;
        String cookie = value.toString();
        if (cookie.indexOf(';') >= 0)
            cookie = cookie.substring(0, cookie.indexOf(';'));
        cookie = cookie.trim();
        String cookieName = cookie.indexOf('=') >= 0 ? cookie.substring(0, cookie.indexOf('=')) : cookie;
        synchronized (JSObject.class)
        {
            Vector cookies = readCookies();
            int i = 0;
            while (i < cookies.size() && !((String) cookies.elementAt(i)).startsWith(cookieName + "="))
                i++;
            if (i < cookies.size())
                cookies.setElementAt(cookie, i);
            else
                cookies.addElement(cookie);
            try
            {
                FileWriter out = new FileWriter(cookieFile());
                for (i = 0; i < cookies.size(); i++)
                    out.write(cookies.elementAt(i) + "\n");
                out.close();
            }
            catch (IOException ex)
            {
                throw new RuntimeException("cannot write " + cookieFile(), ex);
            }
        }
    }

    public Object call(String name, Object[] args)
    {
        System.out.println("page function called: " + name);
        calls.addElement(name);
        return null;
    }

    private static File cookieFile()
    {
        return new File(System.getProperty("cookie.file",
            System.getProperty("user.home") + File.separator + ".fishtank-cookies"));
    }

    private static synchronized Vector readCookies()
    {
        Vector cookies = new Vector();
        if (!cookieFile().exists())
            return cookies;
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(cookieFile()));
            for (String line = in.readLine(); line != null; line = in.readLine())
                if (line.length() > 0)
                    cookies.addElement(line);
            in.close();
        }
        catch (IOException ex)
        {
            throw new RuntimeException("cannot read " + cookieFile(), ex);
        }
        return cookies;
    }
}
