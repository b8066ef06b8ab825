package net.eltalin.kmkj.safe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeManageTest {

    @Test
    public void fingerprintAnswersSuccessFailureAndError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        final List<Object> codes = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                codes.add("once " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                codes.add(data);
            }
        };
        SafeManage safe = new SafeManage();

        safe.setSafe(activity, callback);
        fingerprints.authenticationFails();
        fingerprints.authenticationSucceeds();
        safe.setSafe(activity, callback);
        FingerprintManager.AuthenticationCallback pending =
                ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        pending.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
        assertEquals("[0, 1, -2]", codes.toString());
    }
}
