/*
 * Holds the six views of the QR code generator screen, each handed in by a subclass and kept
 * final, so a reference taken from the binding stays valid for the binding's whole life.
 */
package app.dashboard2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Base of the qr_code_generator_fragment binding: the two texts to encode, the two QR images, the
 * generate button and the save button. There are no bound variables; QrCodeGeneratorFragment
 * reads the texts and fills the images itself.
 */
public abstract class QrCodeGeneratorBinding extends ViewDataBinding {

    // Binding Objects
    @NonNull
    public final TextInputEditText etFirstText;
    @NonNull
    public final TextInputEditText etSecondText;
    @NonNull
    public final ImageView ivFirstQr;
    @NonNull
    public final ImageView ivSecondQr;
    @NonNull
    public final Button btnGenerate;
    @NonNull
    public final Button btnSave;

    protected QrCodeGeneratorBinding(Object bindingComponent, View root, int localFieldCount
            , TextInputEditText etFirstText
            , TextInputEditText etSecondText
            , Button btnGenerate
            , ImageView ivFirstQr
            , ImageView ivSecondQr
            , Button btnSave
    ) {
        super(bindingComponent, root, localFieldCount);
        // The constructor takes the generate button third, between the text inputs and the images,
        // and the save button last. Mismatched types fail to compile, but a swap within a
        // same-typed pair, such as the two images or the two buttons, would compile and fill the
        // wrong fields.
        this.etFirstText = etFirstText;
        this.etSecondText = etSecondText;
        this.btnGenerate = btnGenerate;
        this.ivFirstQr = ivFirstQr;
        this.ivSecondQr = ivSecondQr;
        this.btnSave = btnSave;
    }
}
