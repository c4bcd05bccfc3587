/*
 * Calls a named JavaScript function in the browser window on a new thread, which the constructor
 * starts, so the caller never waits for the script. The window object is looked up once and cached
 * on the owner.
 */
package unnamed;

import netscape.javascript.JSObject;

public class ScriptCall implements Runnable
{
   public AppletBase owner;
   public String methodName;
   public Object[] args;

   public ScriptCall(AppletBase owner, String methodName, Object[] args)
   {
      this.owner = owner;
      this.methodName = methodName;
      this.args = args;

      new Thread(this).start();
   }

   public void run()
   {
      try
      {
         if (owner.window == null)
            owner.window = JSObject.getWindow(owner);
         ((JSObject) owner.window).call(methodName, args);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }
}
