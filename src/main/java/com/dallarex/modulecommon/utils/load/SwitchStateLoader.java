/*
 * Keeps an in-memory, least-recently-used cache of switch states per device, and sets up a fixed
 * thread pool, an OkHttp client and a task queue drained by a Looper thread. The first pool thread
 * becomes that Looper thread. Each message posted to its handler takes one queued task, newest
 * first by default, and hands it to the pool. updateState merges one reported state into a
 * device's cached list, creating the list when the device is new, and cacheState stores a whole
 * bean.
 */
package com.dallarex.modulecommon.utils.load;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.dallarex.modulecommon.utils.entity.SocketState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SwitchStateLoader {

    private LruCache<String, SwitchStateBean2> cache;
    /**
     * In LIFO mode tasks are taken from the tail, so the newest task runs first.
     */
    private volatile LinkedList<Runnable> taskQueue;
    private Type queueType = Type.LIFO;
    /**
     * Starts with one permit per worker, and the handler takes one permit for each task it hands
     * to the pool.
     */
    private Semaphore workerSemaphore;
    private ExecutorService executor;
    private Handler handler;
    private String url = "http://mobile.example/smart-scene/control/device/cmd";
    private OkHttpClient httpClient;
    private Semaphore readySemaphore = new Semaphore(0);

    private static volatile SwitchStateLoader instance;

    private enum Type {
        FIFO, LIFO
    }

    private SwitchStateLoader(int workerCount, Type queueType) {
        init(workerCount, queueType);
    }

    /**
     * @return 返回单例模式下的对象
     */
    public static SwitchStateLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new SwitchStateLoader(8, Type.LIFO);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化方法,会在构造方法时调用
     *
     * @param workerCount workerCount
     * @param queueType   queueType
     */
    private void init(int workerCount, Type queueType) {
        // RetryInterceptor(2) allows at most two repeat attempts for each request on this client.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(8L, TimeUnit.SECONDS)
                .readTimeout(8L, TimeUnit.SECONDS)
                .writeTimeout(8L, TimeUnit.SECONDS)
                .addInterceptor(new RetryInterceptor(2))
                .retryOnConnectionFailure(true)
                .build();
        // Created before startLooper because the looper runs on one of these threads. That thread
        // then stays busy in Looper.loop, leaving workerCount minus one threads for tasks.
        executor = Executors.newFixedThreadPool(workerCount);
        startLooper();
        // LruCache counts one unit per entry by default, so a 268435456-byte heap gives room for
        // 33554432 entries.
        int per = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<>(per);
        taskQueue = new LinkedList<>();
        this.queueType = queueType;
        this.workerSemaphore = new Semaphore(workerCount);
    }

    //开启一个线程 负责轮询 taskQueue 并执行
    //初始化 handler
    private void startLooper() {
        executor.execute(new Runnable() {
            @Override
            @SuppressLint("HandlerLeak")
            public void run() {
                // prepare must come before the Handler is created so that the Handler binds to
                // this thread's message queue.
                Looper.prepare();
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // One message runs at most one task, so each queued task needs its own
                        // message.
                        Runnable task = pollTask();
                        if (task != null) {
                            executor.execute(task);
                            try {
                                // Blocks the looper thread when no permit is left, and stops
                                // further dispatch until a permit is released.
                                workerSemaphore.acquire();
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                };
                //释放信号量，表示looper已经就绪
                readySemaphore.release();
                Looper.loop();
            }
        });
    }

    private Runnable pollTask() {
        Runnable task = null;
        if (queueType == Type.FIFO) {
            task = taskQueue.removeFirst();
        } else if (queueType == Type.LIFO) {
            // Returns null on an empty queue, which the handler treats as nothing to run.
            if (taskQueue.size() > 0) {
                task = taskQueue.removeLast();
            }
        }
        return task;
    }

    public void updateState(SocketState socketState) {
        SwitchStateBean2 bean = cache.get(socketState.getDevno());
        if (bean != null) {
            ArrayList<SocketState> switchStates = bean.getSwitchStates();
            int size = switchStates.size();
            // The update applies only when the switch number fits the list. With 3 cached
            // switches, switchId 2 replaces index 1, while switchId 4 changes nothing but the bean
            // is still put back.
            if (size >= socketState.getSwitchId()) {
                if (socketState.getSwitchId() == 0) {
                    // switchId 0 stores the same object in every slot, so all switches share one
                    // state instance.
                    for (int i = 0; i < size; i++) {
                        switchStates.set(i, socketState);
                    }
                } else {
                    switchStates.set(socketState.getSwitchId() - 1, socketState);
                }
            }
            cache.put(socketState.getDevno(), bean);
        } else {
            // A new device gets a list of switchId entries: socketState in the last slot, and an
            // off state for each switch before it. A switchId of 0 stores an empty list.
            SwitchStateBean2 switchStateBeans = new SwitchStateBean2();
            ArrayList<SocketState> switchState = new ArrayList<>();
            for (int i = 0; i < socketState.getSwitchId(); i++) {
                if (i == socketState.getSwitchId() - 1) {
                    switchState.add(socketState);
                } else {
                    // Filler entries get switch numbers 1 through switchId-1. For example,
                    // switchId 3 gives off states for switches 1 and 2, with the reported state
                    // third.
                    switchState.add(new SocketState(socketState.getDevno(), false, i + 1));
                }
            }
            switchStateBeans.setTag(socketState.getDevno());
            switchStateBeans.setSwitchStates(switchState);
            cache.put(socketState.getDevno(), switchStateBeans);
        }
    }

    /**
     * A null bean is ignored; otherwise the bean replaces any cached entry for key.
     */
    public void cacheState(String key, SwitchStateBean2 data) {
        if (data != null) {
            cache.put(key, data);
        }
    }
}
