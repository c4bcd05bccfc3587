package unnamed;

import netscape.javascript.JSObject;

/**
 * Calls a browser JavaScript function on its own thread so the caller does not wait; failures are
 * only printed.
 */
public class ScriptCall implements Runnable
{
   public AppletBase owner;
   public String methodName;
   public Object[] args;

   public ScriptCall(AppletBase owner2, String methodName2, Object[] args2)
   {
      owner = owner2;
      methodName = methodName2;
      args = args2;

      new Thread(this).start();
   }

   public void run()
   {
      try
      {
         // The window lookup is kept on owner after the first call.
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
