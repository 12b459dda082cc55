/*
 * Wires CourseCacheActivity's layout into the activity. bind looks up the list and toolbar views
 * and stores them in the target's fields, then attaches click handlers to the cache-all and
 * download views that call the matching activity methods. unbind clears the two view fields.
 */
package com.velvero.video.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velvero.video.R;

public class CourseCacheActivity$$ViewBinder<T extends com.velvero.video.activity.CourseCacheActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails when the id is missing from source, so the layout must contain all
    // four ids; the quoted text names the field or method in that error.
    View view = finder.findRequiredView(source, R.id.course_cache_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.course_cache_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.course_cache_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.course_cache_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cache_all, "method 'onItemCacheAllClick'");
    // A debouncing listener ignores a second tap that comes right after the first, so the handler
    // does not run twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onItemCacheAllClick();
      }
    });
    view = finder.findRequiredView(source, R.id.download, "method 'onItemDownloadClick'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onItemDownloadClick();
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    // Only the two fields are cleared; the click listeners stay attached to their views.
    target.recyclerView = null;
    target.toolbar = null;
  }
}
