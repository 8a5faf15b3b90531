/*
 * Builds the plus-panel plugin list that Rong IM uses for a conversation type, in place of the
 * default set. Group, discussion and private chats get eight plugins in a fixed order. Every other
 * conversation type gets only the image picker.
 */
package com.telvivo.yzw.ui.activity.rongyun_im;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承DefaultExtensionModule，可拓展底部加号区域的布局和功能
 */

public class SealExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A new list and new plugin instances are made on each call, so no plugin object is shared
        // between conversations.
        List<IPluginModule> pluginModules = new ArrayList<>();

        ImagePlugin imagePlugin = new ImagePlugin();//图片
        LocalFilePlugin   localFilePlugin= new LocalFilePlugin();  //本地文件，使用自定义的
        DefaultLocationPlugin locationPlugin = new DefaultLocationPlugin();//位置
        AudioPlugin audioPlugin = new AudioPlugin();//语音通话
        VideoPlugin videoPlugin = new VideoPlugin();//视频通话
        ZoomPlugin zoomPlugin = new ZoomPlugin();//zoom会议，自定义的
        FilePlugin filePlugin =  new FilePlugin();
        TaskPlugin taskPlugin = new TaskPlugin();

        // The ArrayList keeps insertion order: image, local file, location, audio call, video
        // call, Zoom, FilePlugin, task.
        if (conversationType.equals(Conversation.ConversationType.GROUP)
                || conversationType.equals(Conversation.ConversationType.DISCUSSION)
                || conversationType.equals(Conversation.ConversationType.PRIVATE)){
            pluginModules.add(imagePlugin);

            pluginModules.add(localFilePlugin);
            pluginModules.add(locationPlugin);
            pluginModules.add(audioPlugin);
            pluginModules.add(videoPlugin);

            pluginModules.add(zoomPlugin);
            pluginModules.add(filePlugin);
            pluginModules.add(taskPlugin);
        }else {
            pluginModules.add(imagePlugin);//其它会话类型，仅有图片
        }
        return pluginModules;
    }
}
