/*
 * Stores analytics events and crash text through two local operators and uploads them with two
 * HTTP loaders. init must run first: it creates the operators and sets ready, without which
 * onEvent throws IllegalStateException. Each successful event insert calls tryToSend, which starts
 * an upload only once at least 8 rows are stored. It records the ids of that batch, and the finish
 * callback deletes those ids, releases the lock and tries again. Crash rows take the same path one
 * row at a time, guarded by their own lock and id. Timers pair a start and end call through two
 * maps keyed by a random UUID.
 */
package com.mobvista.sdk.demo.agent;

import com.mobvista.sdk.demo.agent.db.AgentLogOperator;
import com.mobvista.sdk.demo.agent.db.CrashLogOperator;
import com.mobvista.sdk.demo.agent.entity.AgentLog;
import com.mobvista.sdk.demo.agent.entity.CrashLog;
import com.mobvista.sdk.demo.loader.OnLoaderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Agent {

	private static final String TAG = "com.mobvista.framework.agent";

	public static final String AGENT_NAME = "MobvistaShowcase";
	public static final String VER = "1.0";

	private static AgentLogLoader sAgentLogSender = null;
	private static CrashLogLoader sCrashLogSender = null;
	private static AgentLogOperator sOperator = null;
	private static CrashLogOperator sCrashOperator = null;
	/**
	 * Set only by checkState, which runs through init.
	 */
	private static boolean ready = false;

	private static String EVENT_LIFECYCLE = "LifeCycle";
	private static String EVENT_A_INIT = "Init";
	private static String EVENT_A_DESTROY = "Destroy";

	/**
	 * Start times per timer id, including the init entry under selfUUID, which has no key in
	 * sTimerKeyMap.
	 */
	private static HashMap<UUID, Long> sTimerMap = new HashMap<UUID, Long>();
	private static HashMap<UUID, String> sTimerKeyMap = new HashMap<UUID, String>();

	/**
	 * Ids of the agent rows in the current upload, so that only those rows are deleted on finish.
	 */
	private static ArrayList<Integer> sAgentLogSendingList = new ArrayList<Integer>();
	/**
	 * Id of the crash row being uploaded; 0 means none is in flight.
	 */
	private static int sCrashLogSending = 0;
	private static boolean sAgentLogLock = false;
	private static boolean sCrashLogLock = false;
	private static UUID selfUUID = null;

	/**
	 * when Application onCreate
	 */
	public static void init() {
		checkState();
		// Kept so onDestroy can find this start time and report the lifetime in milliseconds.
		selfUUID = UUID.randomUUID();
		sTimerMap.put(selfUUID, System.currentTimeMillis());
		onEvent(EVENT_LIFECYCLE, EVENT_A_INIT, "-", "1");
	}

	/**
	 * when Application onDestroy
	 */
	public static void onDestroy() {
		Long time = sTimerMap.get(selfUUID);
		sTimerMap.remove(selfUUID);
		if (time != null) {
			long dur = System.currentTimeMillis() - time;
			// A zero or negative duration is dropped, though the timer entry is already removed.
			if (dur > 0) {
				onEvent(EVENT_LIFECYCLE, EVENT_A_DESTROY, "-", "" + dur);
			}
		}
	}

	/**
	 * record the log
	 * 
	 * @param category
	 *            : Fragment, Activity, etc.
	 * @param action
	 *            : View Items
	 * @param label
	 *            : "-", "0" : default; Others : by need
	 * @param value
	 *            : 0 default
	 */
	public static void onEvent(String category, String action, String label, String value) {
		if (!ready) {
			throw new IllegalStateException("Agent: not ready, call Agent.init() first.");
		}
		// The category is prefixed, so "Fragment" is stored as "MobvistaShowcase_Fragment"; a send
		// is tried only after a successful insert.
		boolean rs = sOperator.insert(AGENT_NAME + "_" + category, action, label, value);
		if (rs) {
			tryToSend();
		}
	}

	public static void onCrash(String log) {
		boolean rs = sCrashOperator.insert(log);
		if (rs) {
			tryToSendCrash();
		}
	}

	/**
	 * TIMER: record the time between onEventStart and onEventEnd
	 * 
	 * @param category
	 * @param action
	 * @param label
	 */
	public static void onTimerEventStart(String category, String action, String label) {
		// The key is the plain concatenation, e.g. "Fragment", "View", "-" gives "FragmentView-";
		// a second start with the same key replaces the first timer.
		String key = category + action + label;
		for (UUID id : sTimerKeyMap.keySet()) {
			if (sTimerKeyMap.get(id).equals(key)) {
				sTimerKeyMap.remove(id);
				sTimerMap.remove(id);
				// Breaking right after the removal stops the loop before the changed key set is
				// iterated again.
				break;
			}
		}
		UUID uuid = UUID.randomUUID();
		sTimerKeyMap.put(uuid, key);
		sTimerMap.put(uuid, System.currentTimeMillis());
	}

	/**
	 * see above
	 * 
	 * @param category
	 * @param action
	 * @param label
	 */
	public static void onTimerEventEnd(String category, String action, String label) {
		String key = category + action + label;
		UUID uuid = null;
		for (UUID id : sTimerKeyMap.keySet()) {
			if (sTimerKeyMap.get(id).equals(key)) {
				uuid = id;
				break;
			}
		}
		if (uuid != null) {
			Long time = sTimerMap.get(uuid);
			if (time != null) {
				long dur = System.currentTimeMillis() - time;
				// Only durations from 1 ms up to 300000 ms (5 minutes) are logged, as the event
				// value.
				if (dur > 0 && dur < 5 * 60 * 1000) {
					onEvent(category, action, label, "" + dur);
				}
			}
			// The timer is dropped whether or not it was logged, so a later end call with the same
			// key finds nothing.
			sTimerKeyMap.remove(uuid);
			sTimerMap.remove(uuid);
		}
	}

	static void onAgentLogFinish() {
		if (sAgentLogSendingList != null && sAgentLogSendingList.size() != 0) {
			// The ids are copied into an int array for deleteByIDs, and the list is cleared first
			// so the next batch starts empty.
			int[] arr = new int[sAgentLogSendingList.size()];
			for (int i = 0; i < sAgentLogSendingList.size(); i++) {
				arr[i] = sAgentLogSendingList.get(i);
			}
			sAgentLogSendingList.clear();
			sOperator.deleteByIDs(arr);
			sAgentLogLock = false;
			// Sends the next batch if 8 or more rows remain.
			tryToSend();
		}
	}

	static void onCrashLogFinish() {
		if (sCrashLogSending != 0) {
			sCrashOperator.deleteByID(sCrashLogSending);
			sCrashLogSending = 0;
			sCrashLogLock = false;
			tryToSendCrash();
		}
	}

	/**
	 * The lock stays set while an upload is in flight. It is released by the finish or error
	 * callback, or here when fewer than 8 rows are stored.
	 */
	private synchronized static void tryToSend() {
		// The lock stops a second batch while one is in flight; synchronized makes the check and
		// set one step across threads.
		if (!sAgentLogLock) {
			sAgentLogLock = true;
			// The loader and its listener are built once and reused for every batch.
			if (sAgentLogSender == null) {
				sAgentLogSender = new AgentLogLoader();
				sAgentLogSender.setOnLoaderListener(new OnLoaderListener() {
					@Override
					public void OnLoaderFinish(int reqCode, Object result) {
						onAgentLogFinish();
					}

					@Override
					public void OnLoaderError(int reqCode, String msg) {
						// The rows stay stored for the next try.
						sAgentLogSendingList.clear();
						sAgentLogLock = false;
					}

					@Override
					public void OnLoaderCancel(int reqCode) {
					}
				});
			}
			// only send once at least 8 logs are stored
			if (sOperator.getCount() >= 8) {
				// Each id is recorded before startLoad so the finish callback deletes exactly the
				// rows sent.
				List<AgentLog> list = sOperator.queryLast();
				if (list != null && list.size() > 0) {
					for (AgentLog al : list) {
						sAgentLogSendingList.add(al.getId());
					}
					sAgentLogSender.setParams(list);
					sAgentLogSender.startLoad(0);
				}
				// send crash, too
				tryToSendCrash();
			} else {
				// Below the threshold the lock is released so the next insert can check again.
				sAgentLogLock = false;
			}
		}
	}

	private synchronized static void tryToSendCrash() {
		if (!sCrashLogLock) {
			sCrashLogLock = true;
			if (sCrashLogSender == null) {
				sCrashLogSender = new CrashLogLoader();
				sCrashLogSender.setOnLoaderListener(new OnLoaderListener() {
					@Override
					public void OnLoaderFinish(int reqCode, Object result) {
						onCrashLogFinish();
					}

					@Override
					public void OnLoaderError(int reqCode, String msg) {
						// The row stays stored for the next try.
						sCrashLogSending = 0;
						sCrashLogLock = false;
					}

					@Override
					public void OnLoaderCancel(int reqCode) {
					}
				});
			}
			// One crash row is sent per upload; finish deletes it by sCrashLogSending and sends
			// the next.
			int count = sCrashOperator.getCount();
			if (count > 0) {
				CrashLog cl = sCrashOperator.queryOne();
				if (cl != null) {
					sCrashLogSending = cl.getId();
					sCrashLogSender.setParams(cl);
					sCrashLogSender.startLoad(0);
				} else {
					sCrashLogLock = false;
				}
			} else {
				sCrashLogLock = false;
			}
		}
	}

	/**
	 * The operators are created only once, so a repeated init reuses them.
	 */
	private static void checkState() {
		if (sOperator == null) {
			sOperator = new AgentLogOperator();
		}
		if (sCrashOperator == null) {
			sCrashOperator = new CrashLogOperator();
		}
		ready = true;
	}

}
