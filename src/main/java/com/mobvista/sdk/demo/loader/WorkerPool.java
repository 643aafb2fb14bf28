/*
 * Lazily creates one shared executor backed by a cached thread pool, which reuses idle threads and
 * adds new ones as needed. startWorking hands each Runnable to that executor.
 */
package com.mobvista.sdk.demo.loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkerPool {

	private static WorkerPool sSelf = null;
	
	ExecutorService cachedThreadPool = null ;
	
	private WorkerPool(){
		cachedThreadPool = Executors.newCachedThreadPool();
	}
	
	public static WorkerPool getInstance(){
		if(sSelf == null){
			sSelf = new WorkerPool();
		}
		return sSelf;
	}
	
	public void startWorking(Runnable r){
		cachedThreadPool.execute(r);
	}
}
