/*
 * Queues payment event messages in a local SQLite table and uploads them from a background loop.
 * saveEvent inserts a row and interrupts SendThread so it wakes from its sleep early. The thread
 * reads every pending row, posts each one and deletes it only after a non-empty answer, so unsent
 * rows are retried on the next pass. All database access locks the RecorderDatabase object, which
 * is also the monitor of its synchronized loadPendingEvents.
 */
package com.teltador.lib.recorder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.teltador.lib.config.AppConfig;
import com.teltador.lib.interfaces.HQLogger;
import com.teltador.lib.net.http.HttpSender;

import java.util.ArrayList;

public final class EventReporter
{
  private static EventReporter instance = null;
  public SendThread sender;
  public RecorderDatabase recorder;
  public boolean initialized = false;

  private EventReporter() {}

  public static EventReporter getInstance()
  {
    if (instance == null)
    {
      instance = new EventReporter();
    }
    return instance;
  }

  public final void saveEvent(byte[] msg)
  {
    // Nothing is stored until initialized is true; the event is dropped, not buffered.
    if (!this.initialized) {
    	HQLogger.e("base", "HQReporter not inited");
    	return;
    }
    
    try
    {
      SQLiteDatabase db = null;
      // the sender thread opens and closes the same database: one of them at a time
      synchronized (recorder) {
        try
        {
          db = recorder.getWritableDatabase();
          ContentValues values = new ContentValues();
          values.put("msg", msg);
          db.insert("__hq_payment_", "", values);
        } catch (Exception e) {
        	HQLogger.e("base", e);
        } finally {
  	      if (db != null)
    	      db.close();
        }
      }
      // Wakes the sender from its 30-second sleep so the new row goes out soon; if the thread is
      // not sleeping, the interrupt flag makes its next sleep end at once.
      sender.interrupt();
    } catch (Exception e) {
    	HQLogger.e("base", e);
    }
  }

  public final class SendThread extends Thread {
	  private EventReporter reporter;
	  
	  public SendThread()
	  {
	    reporter = EventReporter.this;
	  }

	  @Override
	  public final void run()
	  {
	    while (true)
	    {
	      try
	      {
	        ArrayList<EventRecord> events = reporter.recorder.loadPendingEvents();
	        for (int i = 0; i < events.size(); i++) {
	          EventRecord event = events.get(i);
	          String url = "http://payrecorder.example:9999/HQRecorder/payrecorder";
	          // The AppConfig debug flag chooses which upload endpoint is used.
	          if (AppConfig.getInstance().debug) {
	        	  url = "http://203.0.113.33:9999/HQRecorder/payrecorder";
	        	  
	          }
	          HQLogger.d("base", "send event to "+url);
	          HttpSender httpSender = new HttpSender();
	          byte[] answer;
	          
	          if (TextUtils.isEmpty(url))
	          	answer = null;
          	else 
          		answer = httpSender.post(true, url, event.msg);
	          // the event is removed only after the server answered
	          if ((answer != null) && (answer.length > 0)) {
	            SQLiteDatabase db = null;
	            synchronized (reporter.recorder) {
	              try {
	                db = reporter.recorder.getWritableDatabase();
	                db.delete("__hq_payment_", "id=?", new String[] { String.valueOf(event.id) });
	              } catch (Exception e) { 
	              	HQLogger.e("base", e);
              } finally {
              	if (db != null)
              		db.close();
              }
	            }
	            HQLogger.d("base", "delete event "+event.id);
	          }
	        }

	        // Waits 30 seconds between passes; an interrupt from saveEvent ends the wait early and
	        // the caught exception is ignored.
	        try	{ Thread.sleep(30000L);
	        } catch (Exception e) { }

	      } catch (Exception e) {
	      	HQLogger.e("base", e);
	      }
	    }
	  }
	}

}
