/*
 * An application-scoped ViewModel whose constructor hands the application context, not the
 * Application itself, to prepare; it keeps no state.
 */
package app.sales.target;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class SalesTargetInitViewModel extends AndroidViewModel
{
    public SalesTargetInitViewModel(@NonNull Application application)
    {
        super(application);
        prepare(application.getApplicationContext());
    }

    private void prepare(Context context){

    }
}
