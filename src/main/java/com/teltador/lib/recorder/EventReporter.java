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

  public final void saveEvent(byte[] paramArrayOfByte)
  {
    if (!this.initialized) {
    	HQLogger.e("base", "HQReporter not inited");
    	return;
    }
    
    try
    {
      RecorderDatabase localRecorderDatabase = this.recorder;
      SQLiteDatabase localSQLiteDatabase = null;
      // the sender thread opens and closes the same database: one of them at a time
      synchronized (localRecorderDatabase) {
        try
        {
          localSQLiteDatabase = localRecorderDatabase.getWritableDatabase();
          ContentValues localContentValues = new ContentValues();
          localContentValues.put("msg", paramArrayOfByte);
          localSQLiteDatabase.insert("__hq_payment_", "", localContentValues);
        } catch (Exception localException) {
        	HQLogger.e("base", localException);
        } finally {
  	      if (localSQLiteDatabase != null)
    	      localSQLiteDatabase.close();
        }
      }
      sender.interrupt();
    } catch (Exception localException) {
    	HQLogger.e("base", localException);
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
	        ArrayList localArrayList = reporter.recorder.loadPendingEvents();
	        for (int i = 0; i < localArrayList.size(); i++) {
	          EventRecord localEventRecord = (EventRecord)localArrayList.get(i);
	          String url = "http://payrecorder.example:9999/HQRecorder/payrecorder";
	          if (AppConfig.getInstance().debug) {
	        	  url = "http://203.0.113.33:9999/HQRecorder/payrecorder";
	        	  
	          }
	          HQLogger.d("base", "send event to "+url);
	          HttpSender httpSender = new HttpSender();
	          Object obj = localEventRecord.msg;
	          byte[] arrayOfByte;
	          
	          if (TextUtils.isEmpty(url))
	          	arrayOfByte = null;
          	else 
          		arrayOfByte = httpSender.post(true, url, (byte[])obj);
	          // the event is removed only after the server answered
	          if ((arrayOfByte != null) && (arrayOfByte.length > 0)) {
	            RecorderDatabase localRecorderDatabase = reporter.recorder;
	            int j = localEventRecord.id;
	            SQLiteDatabase localSQLiteDatabase = null;
	            synchronized (localRecorderDatabase) {
	              try {
	                localSQLiteDatabase = localRecorderDatabase.getWritableDatabase();
	                String[] arrayOfString = new String[1];
	                arrayOfString[0] = String.valueOf(j);
	                localSQLiteDatabase.delete("__hq_payment_", "id=?", arrayOfString);
	              } catch (Exception localException3) { 
	              	HQLogger.e("base", localException3);
              } finally {
              	if (localSQLiteDatabase != null)
              		localSQLiteDatabase.close();
              }
	            }
	            HQLogger.d("base", "delete event "+localEventRecord.id);
	          }
	        }

	        try	{ Thread.sleep(30000L);
	        } catch (Exception localException2) { }

	      } catch (Exception localException1) {
	      	HQLogger.e("base", localException1);
	      }
	    }
	  }
	}

}
