/*
 * Checks that a Gson built with FieldNameStrategy reads JSON into the response classes by their
 * Java field names, including the typed contents of each class's generic data field, and writes a
 * data object back out the same way.
 */
package annotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import response_abroad.IdListResponse;
import response_abroad.StatusResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class FieldNameStrategyTest {
    // the mapper as com.appsflyer.SdkInitializer builds it
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNameStrategy()).create();

    @Test
    public void annotatedResponseFillsByFieldNameWithItsGenericDataTyped() {
        IdListResponse r = gson.fromJson(
                "{\"error\":null,\"data\":{\"items\":[{\"id\":3,\"amount\":5},{\"id\":4,\"amount\":1}]}}",
                IdListResponse.class);
        assertNull(r.error);
        assertEquals(2, r.data.items.size());
        assertEquals(3, r.data.items.get(0).id);
        assertEquals(5, r.data.items.get(0).amount);

        StatusResponse s = gson.fromJson("{\"error\":\"denied\",\"data\":{\"value\":\"v\",\"status\":2}}", StatusResponse.class);
        assertEquals("denied", s.error);
        assertEquals("v", s.data.value);
        assertEquals(2, s.data.status);
        // Serialising writes the int count, never present in the input, with its default 0, and
        // the expected string fixes the key order as value, status, count.
        assertEquals("{\"value\":\"v\",\"status\":2,\"count\":0}", gson.toJson(s.data));
    }
}
