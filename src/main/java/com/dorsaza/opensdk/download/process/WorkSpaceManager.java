/*
 * Lazily creates one shared instance and maps the static activeTag to one of two workspace paths,
 * primary or backup. Both isActive and activeTag are static, so every caller sees the same values.
 * init and destroy do nothing.
 */
package com.dorsaza.opensdk.download.process;

import android.content.Context;

import com.dorsaza.opensdk.manager.IOpenManager;

public class WorkSpaceManager implements IOpenManager {
	private static WorkSpaceManager instance;
	//是否处于活动状态,默认true
	public static boolean isActive = true;

	public static synchronized WorkSpaceManager getInstance() {
		if (instance == null) {
			instance = new WorkSpaceManager();
		}
		return instance;
	}
	@Override
	public void init(final Context context) {
	}
	private static final String WORKSPACE_A = "/workspaceA";
	private static final String WORKSPACE_B = "/workspaceB";
	private static final String TAG_A = "a";
	private static final String TAG_B = "b";
	//此标识决定  WORKSPACE_A  WORKSPACE_B哪个是主（活动状态），另一个就是备份（次要）状态
	private static String activeTag = TAG_A ;


	public String getActiveWorkspace() {
		// With activeTag "a" this gives "/workspaceA"; with "b" it gives "/workspaceB".
		return TAG_A.equalsIgnoreCase(activeTag) ? WORKSPACE_A : WORKSPACE_B;
	}

	public String getBackupWorkspace() {
		// Returns the path the active getter did not pick: "a" gives "/workspaceB" and "b" gives
		// "/workspaceA".
		return TAG_B.equalsIgnoreCase(activeTag) ? WORKSPACE_A : WORKSPACE_B;
	}

	protected void switchWorkspace() {
	}

	protected void setWorkSpace(boolean isActivePage){
		// Writes the static field through this, so the change applies to all callers.
		this.isActive = isActivePage;
	}

	@Override
	public void destroy() {
	}
}
