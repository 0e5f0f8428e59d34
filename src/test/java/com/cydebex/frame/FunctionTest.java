/*
 * Feeds JSON answers straight into the success handler that function.ToJSONOSrc returns. Each
 * ApiTransfer callback is recorded in got, and each text the static page function.SendMsg_ shows
 * goes into shown. The tests show which answer key reaches which callback and that error codes
 * reach only the page. They also show that the callbacks still run when SendMsg_ is null.
 */
package com.cydebex.frame;

import com.cydebex.auxiliary.ApiOutUi;
import com.cydebex.auxiliary.ApiPage;
import com.cydebex.auxiliary.ApiTransfer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * function.ToJSONOSrc: which part of an answer goes where.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionTest {
    private final StringBuilder shown = new StringBuilder();
    private final List<String> got = new ArrayList<>();

    /**
     * SendMsg_ is static, so each test installs its own page; a newline after each message lets a
     * test compare the whole sequence.
     */
    @Before
    public void page() {
        function.SendMsg_ = new ApiPage() {
            public void ShowMes(String msg) {
                shown.append(msg).append('\n');
            }

            public ApiOutUi GetOutUi() {
                return new ApiOutUi() {
                };
            }
        };
    }

    /**
     * API_Other is the request type, and the handler's other two arguments are passed as null.
     */
    private void answer(String key, String json) {
        function.ToJSONOSrc(new ApiTransfer() {
            public boolean OutJSONOSrc(String src) {
                got.add("src " + src);
                return false;
            }

            public void OutNewIdAndUrl(int id, String url) {
                got.add("image " + id + " " + url);
            }

            public void ToNewID(int id) {
                got.add("new " + id);
            }
        }, key, function.API_Type.API_Other).onSuccess(json, null, null);
    }

    @Test
    public void eachKeyGoesToItsReader() {
        // "obj" and "list" pass their member to OutJSONOSrc as JSON text with double quotes, and
        // show no message. "imageid" takes its url along. "nums" reaches no callback and shows
        // only "设置信息： NUMS：2".
        answer("obj", "{code:0,message:'',obj:{id:'3'}}");
        answer("list", "{code:0,message:'',list:[{id:'3'}]}");
        answer("imageid", "{code:0,message:'',imageid:7,url:'/x'}");
        answer("newid", "{code:0,message:'',newid:9}");
        answer("nums", "{code:0,message:'',nums:2}");
        assertEquals(Arrays.asList("src {\"id\":\"3\"}", "src [{\"id\":\"3\"}]", "image 7 /x", "new 9"), got);
        assertEquals("上传图片： ImageID：7 ImageUrl：/x\n创建信息： NewID：9\n设置信息： NUMS：2\n", shown.toString());
        // With no page the handler must not fail, and ToNewID still gets the new id.
        function.SendMsg_ = null;
        answer("newid", "{code:0,message:'',newid:4}");
        assertEquals("new 4", got.get(got.size() - 1));
    }

    @Test
    public void errorCodesShowTheirTextAndNothingElse() {
        // A known code shows its own text, then the server's message. Code 7 shows "未知错误。", the
        // message and "ErrorCode7". No callback runs for either.
        answer("newid", "{code:10102,message:'no recommender 5'}");
        answer("obj", "{code:7,message:'x'}");
        assertTrue(got.isEmpty());
        assertEquals("推荐人账户不存在。\r\nno recommender 5\n未知错误。\r\nx\r\nErrorCode7\n", shown.toString());
    }
}
