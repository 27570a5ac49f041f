package com.atlassian.i18n.upsidedown.mavenplugin;

import java.io.File;

/**
 * Maven fills both files from the plugin configuration. A null file makes the executor skip the
 * action.
 */
public class UpsideDownAction
{

    /**
     *  Source properties file to be converted into a Upside Down language file.
     */
    protected File sourceProperties;

    /**
     *  Target properties file to create.
     */
    protected File targetProperties;
    
}
