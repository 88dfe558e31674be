/*
 * Checks the HTTP layer's contract end to end: a BaseResponse passed through
 * RxSchedulers.handleResult reaches an HttpObserver, which calls onSuccess with the unwrapped data
 * or onFailure with the server's code and message. A thrown IOException reaches onFailure with
 * code -1. A JDK HttpServer on a loopback port feeds real JSON through Retrofit with
 * ResponseConverterFactory, to show that an object in data can be read as a String. The last test
 * checks that RxBus gives each subscriber only events of its class, and nothing after dispose.
 */
package com.dallarex.rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dallarex.rxhttp.base.BaseResponse;
import com.dallarex.rxhttp.retrofit.ResponseConverterFactory;
import com.dallarex.rxhttp.rx.HttpCallback;
import com.dallarex.rxhttp.rx.HttpObserver;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.rxhttp.rx.RxSchedulers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;

/** The rules every request of the app rests on: unwrapping, error codes, callback choice, bus. */
public class RxHttpTest {

    /**
     * Retrofit resolves "info" against the base URL ending in "/", so the call reaches the
     * server's /info context.
     */
    interface Api {
        @GET("info")
        Observable<BaseResponse<String>> info();
    }

    /** Records which callback the observer reached. */
    static class FailureOnly extends HttpCallback<String> {
        /**
         * Holds the callbacks in the order they fired; the tests compare its toString form.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String data) {
            calls.add("success " + data);
        }

        @Override
        public void onFailure(int code, String msg) {
            calls.add("failure " + code + " " + msg);
        }
    }

    /**
     * Builds the envelope the server would send, so handleResult can be fed without the network.
     */
    private static BaseResponse<String> response(int code, String msg, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setCode(code);
        response.setMsg(msg);
        response.setData(data);
        return response;
    }

    @Test
    public void successUnwrapsDataAndServerCodeReachesWhicheverCallbackIsOverridden() {
        FailureOnly callback = new FailureOnly();
        // The list is read right after the three subscribes, so each chain must deliver before
        // subscribe returns.
        Observable.just(response(0, "ok", "D")).compose(RxSchedulers.<String>handleResult())
                .subscribe(new HttpObserver<>(callback, null, false));
        Observable.just(response(5, "login again", null)).compose(RxSchedulers.<String>handleResult())
                .subscribe(new HttpObserver<>(callback, null, false));
        Observable.just(response(0, "ok", null)).compose(RxSchedulers.<String>handleResult())
                .subscribe(new HttpObserver<>(callback, null, false));
        // Code 0 with "D" gives "success D"; code 5 gives "failure 5 login again"; code 0 with
        // null data still succeeds, and string concatenation prints null as "null".
        assertEquals("[success D, failure 5 login again, success null]", callback.calls.toString());
    }

    @Test
    public void networkErrorsGiveCodeMinusOne() {
        FailureOnly callback = new FailureOnly();
        // The error bypasses handleResult and goes straight to the observer; only the prefix is
        // checked, because the message text after the code is not fixed.
        Observable.<String>error(new IOException("refused")).subscribe(new HttpObserver<>(callback, null, false));
        assertTrue(callback.calls.get(0).startsWith("failure -1 "));
    }

    @Test
    public void objectDataDeclaredAsStringArrivesAsItsJsonText() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL; backlog 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/info", exchange -> {
            // data is a JSON object while Api declares String, which is the case this test covers.
            byte[] body = "{\"code\":0,\"msg\":\"\",\"data\":{\"version\":\"2.1\",\"file\":\"a.bin\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client's read can finish.
            exchange.close();
        });
        server.start();
        try {
            Api api = new Retrofit.Builder().client(new OkHttpClient())
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(ResponseConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(Api.class);
            // blockingFirst waits on the calling thread; the server answers on its own dispatcher
            // thread, so this does not deadlock.
            String data = api.info().compose(RxSchedulers.<String>handleResult()).blockingFirst();
            assertEquals("a.bin", JSON.parseObject(data).getString("file"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void busDeliversEachEventToSubscribersOfItsType() {
        List<Object> got = new ArrayList<>();
        // Subscribes through getInstance but posts through getDefault, so the assertion holds only
        // if both give the same bus.
        io.reactivex.disposables.Disposable d = RxBus.getInstance().toObservable(String.class).subscribe(got::add);
        RxBus.getDefault().post("refresh");
        // An Integer is not a String, so this subscriber must not receive it.
        RxBus.getDefault().post(42);
        d.dispose();
        // Posted after dispose, so it must not reach the list.
        RxBus.getDefault().post("late");
        assertEquals("[refresh]", got.toString());
    }
}
