package com.atlassian.i18n.upsidedown.mavenplugin;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * A Maven plugin that converts Java properties files into upside
 * down text.
 *
 * @goal upsideDown
 */

public class UpsideDownPlugin extends AbstractMojo
{

    /**
     * @parameter
     * @required
     */
    protected UpsideDownAction[] upsideDownActions;

    /**
     * A null array does nothing. Each action gets a fresh executor, and because errors are only
     * logged, the goal never fails the build.
     */
    public void execute() throws MojoExecutionException, MojoFailureException
    {

        if (upsideDownActions != null)
        {
            for (UpsideDownAction upsideDownAction : upsideDownActions)
            {
                new UpsideDownActionExecutor().execute(getLog(), upsideDownAction);
            }
        }
    }
}
