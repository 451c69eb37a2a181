/*
 * An empty ViewModel that adds no state or methods to its base.
 */
package app.notice;

import androidx.lifecycle.ViewModel;

public class NoticeBaseViewModel extends ViewModel {
}
