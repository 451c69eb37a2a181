package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * View model of QrCodeGeneratorFragment. The fragment keeps no state in it.
 */
public class QrCodeViewModel extends ViewModel {
}
