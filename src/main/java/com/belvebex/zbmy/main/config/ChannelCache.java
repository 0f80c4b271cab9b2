package com.belvebex.zbmy.main.config;

import com.belvebex.zbmy.main.model.TvFmStruct;

/**
 * The TV and radio channel list of the shake game, kept for the app's lifetime once loaded
 * (FmStructTask also saves it to AppConfig.TV_FM_PATH).
 */
public class ChannelCache {
    public static TvFmStruct tvFmStruct;
}
