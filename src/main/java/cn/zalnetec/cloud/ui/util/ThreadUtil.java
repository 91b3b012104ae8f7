/*
 * Shares two executors across the app through one eagerly created instance: a pool for video work
 * and a single-thread executor for tasks that must run one at a time, in submission order.
 */
package cn.zalnetec.cloud.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {


  private ExecutorService videoExecutor;
  private ExecutorService singleExecutor;


  private static ThreadUtil ourInstance = new ThreadUtil();

  public static ThreadUtil getInstance() {
    if (ourInstance == null) {
      ourInstance = new ThreadUtil();
    }
    return ourInstance;
  }


  public ExecutorService getVideoExecutor(){
    return videoExecutor;
  }

  public ExecutorService getSingleExecutor(){
    return singleExecutor;
  }

  public ThreadUtil(){
      // The video pool is capped at two threads, so a third submitted task waits until one of them
      // is free.
      videoExecutor = Executors.newFixedThreadPool(2);
      singleExecutor = Executors.newSingleThreadExecutor();
  }



}
