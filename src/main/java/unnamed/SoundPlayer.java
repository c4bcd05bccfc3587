package unnamed;

import java.applet.AudioClip;
import java.util.Vector;

/**
 * Handles the playing of sounds; maintains separate
 * thread to play them.
 */
public class SoundPlayer implements Runnable
{
   public boolean stopped;
   /**
    * Holds pairs in order: the clip, then a one-element int array with its loop flag.
    */
   public Vector queue;

   public SoundPlayer()
   {
      queue = new Vector();

      // start new thread
      new Thread(this).start();
   }

   public synchronized void stop()
   {
      stopped = true;
      notify();
   }

   /**
    * Both elements are added under the same lock, so run always finds a clip next to its flag.
    */
   public synchronized void enqueue(AudioClip audiodata, int loopflag)
   {
      // loopflag: 0=one-time play, 1=loop play, 2=stop
      int[] a =
      {
         loopflag
      };
      queue.addElement(audiodata);
      queue.addElement(a);

      notify();
   }

   /**
    * Sleeps until notified, then drains the whole queue before waiting again; clips play outside
    * the lock so enqueue does not wait on playback.
    */
   public void run()
   {
      // stop takes effect only after the current drain finishes.
      while (stopped == false)
      {
         // go into waiting state
         synchronized (this)
         {
            try
            {
               // A clip or stop that came while the queue was draining has already notified.
               if (queue.size() == 0 && !stopped)
                  wait();
            }
            catch (InterruptedException e)
            {
               // do nothing
            }
         }

         // get object from queue
         while (true)
         {
            AudioClip audiodata;
            int loopflag;
            synchronized (this)
            {
               if (queue.size() == 0)
                  break;
               audiodata = (AudioClip) queue.firstElement();
               queue.removeElementAt(0);
               loopflag = ((int[]) queue.firstElement())[0];
               queue.removeElementAt(0);
            }

            // play sound
            if (loopflag == 0)
               audiodata.play();
            else if (loopflag == 1)
               audiodata.loop();
            else if (loopflag == 2)
               audiodata.stop();
         }
      }
      System.out.println("Sound thread exiting");
   }
}
