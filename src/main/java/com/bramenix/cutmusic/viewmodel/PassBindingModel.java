/*
 * Base ViewModel for subclasses that receive a data-binding object when constructed and keep it in
 * a protected field, so their code can reach its views directly.
 */
package com.bramenix.cutmusic.viewmodel;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

/**
 * 将{@code binding}所持有的UI资源传递给ViewModel。
 */
public abstract class PassBindingModel<T extends ViewDataBinding> extends ViewModel {
    protected T binding;

    public PassBindingModel(T binding) {
        this.binding = binding;
    }
}
