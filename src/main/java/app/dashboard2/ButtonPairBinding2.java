/*
 * Abstract data-binding base that holds a button and an image view from its layout. It passes the
 * root view and observed-field count on to ViewDataBinding; concrete subclasses supply the binding
 * logic.
 */
package app.dashboard2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonPairBinding2 extends ViewDataBinding {
    @NonNull
    public final Button button;
    @NonNull
    public final ImageView imageView;


    protected ButtonPairBinding2(Object _bindingComponent, View _root, int _localFieldCount, Button button, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageView = imageView;
    }

}
