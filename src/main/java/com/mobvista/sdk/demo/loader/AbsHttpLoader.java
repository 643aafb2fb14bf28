/*
 * Runs one HTTP request per startLoad call on a shared worker pool and delivers the outcome to an
 * OnLoaderListener. Subclasses supply the URL, method, headers, POST body and response parser
 * through the abstract hooks, which the worker thread calls in that order between onHttpStart and
 * onHttpEnd. A reqCode-to-state map tracks each request from startLoad until its result is
 * handled. stopLoad only marks the entry, so the request still runs but its result is dropped.
 * Finish and error callbacks run on the main looper, while the cancel callback runs on whichever
 * thread calls stopLoad.
 */
package com.mobvista.sdk.demo.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseIntArray;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class AbsHttpLoader<T> {

    /**
     * load checks only for POST, so any other value, including this one, sends a GET.
     */
    public static final int GET 	= 2; //默认请求，get请求
    public static final int POST 	= 1; //发出POST请求

    private static final String TAG = "loader";

    protected abstract HttpEntity onPrepareEntity();

    protected abstract Map<String, String> onPrepareHeaders();

    protected abstract int onPrepareType();

    protected abstract String onPrepareURL();

    /**
     * Called on the worker thread for 200, 301 and 302 responses. Its return value, which may be
     * null, becomes the listener's result.
     */
    protected abstract T onParseResponse(Header[] headers, HttpEntity entityIn);

    protected abstract boolean onParseStatusCode(int statusCode);

    /**
     * Both hooks run on the worker thread. onHttpEnd is called from a finally block, so it follows
     * onHttpStart even when the request throws.
     */
    protected abstract void onHttpStart();

    protected abstract void onHttpEnd();

    private static final int ON_LOAD_FINISH	=  100; //网络加载完成
    private static final int ON_LOAD_ERR_TIMEOUT = 110; // 网络加载超时
    private static final int ON_LOAD_ERR_CONNECTION = 111; //网络连接错误
    private static final int ON_LOAD_ERR_HTTP = 112; //HTTP指令错误

    private OnLoaderListener mListener; //listener

    /**
     * Maps reqCode to STATE_LOADING or STATE_CANCEL. An absent key reads as 0, which stopLoad
     * treats as no request in flight.
     */
    private SparseIntArray workingMap = new SparseIntArray();

    private static final int STATE_LOADING = 11; //网络加载中
    private static final int STATE_CANCEL = 12; //网络加载取消

    private Handler mHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {

            // A cancelled request is removed here, and no finish or error callback is sent,
            // whatever the message type.
            if(workingMap.get(msg.arg1) == STATE_CANCEL){ //如果,已经被取消了.......
                workingMap.removeAt(workingMap.indexOfKey(msg.arg1));
            }else{
                switch (msg.what) {

                    case ON_LOAD_FINISH:	//网页加载完成后.........
                        if (mListener != null) { //如果有监听接口的话
                            mListener.OnLoaderFinish(msg.arg1, msg.obj); //实现finish方法
                        }
                        break;

                    case ON_LOAD_ERR_CONNECTION://网络连接错误........
                        if (mListener != null) {
                            // msg.obj holds the exception message, which can be null and then
                            // reaches the listener as the text "null".
                            mListener.OnLoaderError(msg.arg1, String.valueOf(msg.obj)); //实现Loader方法
                        }
                        break;
                    case ON_LOAD_ERR_HTTP:// HTTP错误................
                        if (mListener != null) {
                            // Example: a 404 response arrives here with arg2 set to 404 and is
                            // reported as "[404] Http error.".
                            mListener.OnLoaderError(msg.arg1, "[" + msg.arg2 + "] Http error."); //实现Loader方法
                        }
                        break;
                    case ON_LOAD_ERR_TIMEOUT:
                        if (mListener != null) {
                            mListener.OnLoaderError(msg.arg1,  "Connection timeout."); //实现Loader方法
                        }
                        break;
                }

                // Clearing the entry after dispatch lets the same reqCode be started again, and a
                // later stopLoad for it does nothing.
                int mapIndex = workingMap.indexOfKey(msg.arg1); //指令在Map中的索引
                if(mapIndex >= 0){ //如果索引>=0
                    workingMap.removeAt(mapIndex); //移除这个key
                }
                super.handleMessage(msg);
            }

        }
    };

    /**
     * 处理加载
     * @param reqCode
     */
    public void startLoad(int reqCode){
        // Putting the key again overwrites any earlier state. Restarting a cancelled reqCode
        // before its old result arrives clears the cancel, so that old result is delivered as
        // well.
        workingMap.put(reqCode, STATE_LOADING); //填写新的进入Map
        load(reqCode); //加载网页
    }

    /**
     * 取消加载
     * @param reqCode
     */
    public void stopLoad(int reqCode){
        // Any nonzero state counts as in flight, so an unknown or already handled reqCode is
        // ignored without a callback.
        if(workingMap.get(reqCode) != 0){ //如果该请求仍在Map中
            workingMap.put(reqCode, STATE_CANCEL);
            if(mListener != null){
                mListener.OnLoaderCancel(reqCode); //通知取消
            }
        }
    }

    /**
     * 设置监听器
     * @param l
     */
    public void setOnLoaderListener(OnLoaderListener l){
        mListener = l;
    }


    private void load(final int reqCode){
        Runnable task = new Runnable() {

            @Override
            public void run() {
                onHttpStart();
                HttpClient httpClient = null;
                try {
                    String url = onPrepareURL();
                    int type = onPrepareType();

                    HttpUriRequest req;

                    if(type == POST){
                        req = new HttpPost(url);
                    }else{
                        req = new HttpGet(url);
                    }

                    Map<String, String> headers = onPrepareHeaders();
                    if(headers != null && headers.size() > 0){
                        Set<String> keys = headers.keySet();
                        for (String key : keys) {
                            req.addHeader(key, headers.get(key));
                        }
                    }

                    if(type == POST){
                        HttpEntity reqEntity = onPrepareEntity();
                        if(reqEntity != null){
                            ((HttpPost) req).setEntity(reqEntity);
                        }
                    }

                    httpClient = new DefaultHttpClient();
                    HttpResponse response = httpClient.execute(req);

                    StatusLine status = response.getStatusLine();
                    int statusCode = status.getStatusCode();

                    onParseStatusCode(statusCode);
                    // 301 and 302 are treated like 200 and their entity is parsed. Every other
                    // code, including other 2xx codes, is reported as an HTTP error with the code
                    // in arg2.
                    if (statusCode == HttpStatus.SC_OK
                            || statusCode == HttpStatus.SC_MOVED_PERMANENTLY
                            || statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
                        HttpEntity rspEntity = response.getEntity(); //获取对应内容
                        T data = onParseResponse(response.getAllHeaders(), rspEntity); //解析响应
                        Message msg = mHandler.obtainMessage(ON_LOAD_FINISH); //创建对象
                        msg.obj = data; //填入解析结果
                        msg.arg1 = reqCode; //填入指令
                        msg.sendToTarget(); //发送指令
                    } else {
                        Message msg = mHandler.obtainMessage(ON_LOAD_ERR_HTTP); //创建监听错误
                        msg.arg1 = reqCode;
                        msg.arg2 = statusCode;
                        msg.sendToTarget();
                    }

                }catch (ConnectTimeoutException e){
                    // ConnectTimeoutException is caught before the general handler, so connect
                    // timeouts get their own message type instead of the connection-error one.
                    Message msg = mHandler.obtainMessage(ON_LOAD_ERR_TIMEOUT); //创建监听错误
                    msg.arg1 = reqCode;
                    msg.sendToTarget();

                    e.printStackTrace();
                }catch (Exception e) {
                    Message msg = mHandler.obtainMessage(ON_LOAD_ERR_CONNECTION); //创建监听错误
                    msg.arg1 = reqCode;
                    msg.obj = e.getMessage();
                    msg.sendToTarget();

                    e.printStackTrace();
                } finally {
                    if(httpClient != null){
                        // A new DefaultHttpClient is created for each load, and shutting down its
                        // connection manager here releases its connections once the request ends.
                        httpClient.getConnectionManager().shutdown();
                    }
                    onHttpEnd();
                }
            }
        };

        // The task runs asynchronously, so startLoad returns before onHttpStart is called.
        WorkerPool.getInstance().startWorking(task); //进入任务


    }

}
