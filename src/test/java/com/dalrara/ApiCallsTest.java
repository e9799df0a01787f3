/*
 * Checks against AppTestCase's mock server that updateProfile and logOut go out through the app's
 * client with the expected path, headers and form body, and that both reply shapes parse.
 */
package com.dalrara;

import static org.junit.Assert.assertEquals;

import com.dalrara.models.CommonResponseModel;
import com.dalrara.models.loginApi.LoginResponseModel;
import com.dalrara.retrofitApi.GetDataService;
import com.dalrara.retrofitApi.RetrofitClientInstance;

import org.junit.Test;

import okhttp3.mockwebserver.RecordedRequest;

public class ApiCallsTest extends AppTestCase {

    @Test
    public void updateProfileAndLogOutGoThroughTheAppsClient() throws Exception {
        GetDataService service = RetrofitClientInstance.UserApiClient("tk").create(GetDataService.class);
        // Answers are keyed by the last path segment, so this body serves the updateProfile call.
        answer("updateProfile", "{\"ResponseCode\":\"1\",\"ResponseMsg\":\"Profile updated.\",\"data\":{\"user_id\":\"7\",\"token\":\"tk\"}}");
        LoginResponseModel profile = service.updateProfile("7", "Ann", "Lee", "India").execute().body();
        assertEquals("1", profile.getResponseCode());
        assertEquals("7", profile.getData().getUser_id());
        RecordedRequest request = sent();
        assertEquals("/app/Api/User/updateProfile", request.getPath());
        assertEquals("tk", request.getHeader("token"));
        assertEquals("YOUR_API_KEY", request.getHeader("key"));
        // Form-encoded, with the fields in the order of the method's arguments.
        assertEquals("user_id=7&fname=Ann&lname=Lee&country=India", request.getBody().readUtf8());

        // A code "0" reply still parses normally; only its message is checked.
        answer("logOut", "{\"ResponseCode\":\"0\",\"ResponseMsg\":\"Unknown user.\"}");
        CommonResponseModel logOut = service.logOut("99").execute().body();
        assertEquals("Unknown user.", logOut.getResponseMsg());
        // logOut sends the user id as its only field.
        assertEquals("user_id=99", sent().getBody().readUtf8());
    }
}
