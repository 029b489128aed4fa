/*
 * Calls getBooksData(1) synchronously with execute(), so the reply is read on the test thread
 * without idling any looper. It then checks the parsed BaseResponse field by field against the
 * server's data.
 */
package com.galbevel.high.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galbevel.high.App;
import com.galbevel.high.StubApi;
import com.galbevel.high.bean.BookBean;
import com.galbevel.high.net.data.BaseResponse;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/**
 * Runs ApiClient's service (with CommonParamInterceptor and the JSON converter) against the stub
 * API server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ApiServiceStubTest {

    @Rule
    public StubApi api = new StubApi();

    @Test
    public void booksOfEditionOne() throws Exception {
        Response<BaseResponse<List<BookBean>>> response =
                ApiClient.Companion.getInstance().getService().getBooksData(1).execute();

        assertEquals(200, response.code());
        assertNotNull(response.body());
        List<BookBean> books = response.body().getData();
        assertEquals(2, books.size());
        assertEquals(Integer.valueOf(1), books.get(0).getId());
        assertEquals("必修 第一册", books.get(0).getName());
        // publishing comes back as the text "1" while the id is an Integer.
        assertEquals("1", books.get(0).getPublishing());
        // The expected thumb is built from the running server's base URL, so the check holds at
        // whatever address the server got.
        assertEquals(api.server.getBaseUrl() + "files/images/book1.png", books.get(0).getThumb());
        assertEquals("English Book 2", books.get(1).getSubtitle());
    }
}
