/*
 * Stand-in for RxPermissions for RxJava 2 (not served by any registry). Own code written from
 * the app's caller, SplashActivity: new RxPermissions(activity).request(String...).subscribe.
 *
 * request answers, on subscribe, one Boolean: true when every permission is granted
 * (ContextCompat.checkSelfPermission). Otherwise the missing ones are asked for through a
 * headless fragment added to the activity (so the answer comes back to this class, whatever the
 * activity does with onRequestPermissionsResult) and the user's answer is emitted; false when
 * the activity can no longer ask (finishing or destroyed) or the request is cancelled.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<String>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(Boolean.TRUE);
                    emitter.onComplete();
                    return;
                }
                PermissionsFragment fragment = fragment();
                if (fragment == null) {
                    emitter.onNext(Boolean.FALSE);
                    emitter.onComplete();
                    return;
                }
                fragment.ask(missing.toArray(new String[missing.size()]), emitter);
            }
        });
    }

    /** The activity's headless fragment, added on first use; null when it can't be added. */
    @SuppressWarnings("deprecation")
    private PermissionsFragment fragment() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Asks for permissions and hands each answer to the emitter waiting for it. */
    @SuppressWarnings("deprecation")
    public static class PermissionsFragment extends Fragment {
        private final android.util.SparseArray<ObservableEmitter<Boolean>> pending =
                new android.util.SparseArray<ObservableEmitter<Boolean>>();
        private int nextRequestCode = 1;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            int requestCode = nextRequestCode;
            // Request codes for fragments must fit in the lower 8 bits.
            nextRequestCode = nextRequestCode % 0xff + 1;
            pending.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Boolean> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            // An empty answer means the request was interrupted: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The activity is going away for good: nobody will answer the open requests.
            for (int i = 0; i < pending.size(); i++) {
                ObservableEmitter<Boolean> emitter = pending.valueAt(i);
                emitter.onNext(Boolean.FALSE);
                emitter.onComplete();
            }
            pending.clear();
        }
    }
}
