// Replacement for the messaging kit's location plugin (no map): sends the device's last known position as a LocationMessage.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class DefaultLocationPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_mylocation);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Context context = extension.getContext();
        Location location = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            location = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            location = null;
        }
        if (location == null) {
            Toast.makeText(context, "无法获取位置", Toast.LENGTH_SHORT).show();
            return;
        }
        LocationMessage content = LocationMessage.obtain(location.getLatitude(), location.getLongitude(), "", null);
        RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), content), "[位置]", null, null);
    }

    /**
     * Empty in this stub, unlike the kit's plugin, which gets the place picked on its map screen
     * here and sends it as a location message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
