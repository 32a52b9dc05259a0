/*
 * Base activity that sets the subclass layout, registers itself as the app-wide current visible
 * activity and, when the layout has an R.id.toolbar view, installs it as the support action bar.
 * setContentView must run before initToolbar, since the lookup needs the inflated layout.
 */
package uz.express24.express24driver.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import uz.express24.express24driver.ExpressApp
import uz.express24.express24driver.R

abstract class AbstractActivity : AutoThemeActivity() {

    protected var toolbar: Toolbar? = null

    @LayoutRes
    protected abstract fun layoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        ExpressApp.currentVisibleActivity = this
        initToolbar()
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
        }
    }

    protected fun setToolbarTitle(@StringRes title: Int) {
        supportActionBar?.title = getString(title)
    }

    protected fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun onResume() {
        super.onResume()
        ExpressApp.currentVisibleActivity = this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Identity check so that destroying an old activity does not clear a newer one that has
        // resumed since.
        if (ExpressApp.currentVisibleActivity === this) {
            ExpressApp.currentVisibleActivity = null
        }
    }
}
