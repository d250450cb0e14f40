// Stand-in for the support library's fragment class, which can't be had under this name: it hands
// each step on to the platform's android.app.Fragment.
package a.b.c.a;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class g extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        S(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return W(inflater, container, savedInstanceState);
    }
    @Override
    public void onDestroy() {
        Z();
    }

    public void S(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public View W(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    public void Z() {
        super.onDestroy();
    }
    public Resources w() {
        return getResources();
    }
}
