package com.ak.torch.shell;

import android.support.annotation.NonNull;

import com.ak.torch.core.services.adplaforms.base.ITorchPermissionService;

/**
 * The app extends this to tell the SDK its OAID and whether the SDK may read one itself; it is
 * registered through TorchAd.Builder.registerTorchPermissionService.
 */
public abstract class AbstractTorchPermissionService implements ITorchPermissionService {
    @NonNull
    @Override
    public final String getTag() {
        return "torch_permission_settings";
    }
}
