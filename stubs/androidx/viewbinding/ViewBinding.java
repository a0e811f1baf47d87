// Stand-in for androidx.viewbinding.ViewBinding, the one interface of a library that no registry
// here serves: a binding hands out the root view of the layout it was made from.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
