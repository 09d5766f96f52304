/*
 * Forwards a click on a built control to its tree page as an item click at the tag's position.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.View;

import exir.pageManager.ExirTreeviewPage;

final class TreeItemClickListener implements View.OnClickListener{
	@Override
	public void onClick(final View v) {
		ItemTag tag = (ItemTag) v.getTag();
		ExirTreeviewPage page=(ExirTreeviewPage)tag.page;
		page.onItemClick(null, null, tag.position, 0);
	}
}
