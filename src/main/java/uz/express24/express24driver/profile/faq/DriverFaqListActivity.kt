/*
 * Shows a help screen as a plain list of three entries, each pairing a localized title with the
 * action run when it is tapped. getListItems builds the entries once in onCreate, and the same
 * list backs both the adapter and the click listener, so a tapped position indexes straight into
 * it. The entries open the FAQ web page inside the app, the vendor map screen, or the instruction
 * link through ACTION_VIEW.
 */
package uz.express24.express24driver.profile.faq

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import uz.express24.data.LanguageManager
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.profile.faq.mapofvendors.MapOfVendorListActivity
import uz.express24.express24driver.webpage.WebPageActivity

class DriverFaqListActivity : AbstractActivity() {

    private class DriverFaqItem(
        val title: String,
        val onItemClicked: () -> Unit
    ) {
        /**
         * ArrayAdapter fills simple_list_item_1 rows from toString(), so returning the title is
         * what puts the text on screen.
         */
        override fun toString(): String {
            return title
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_faq_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitle(R.string.help)

        val listItems = getListItems()

        findViewById<ListView>(R.id.lv_driver_faq).adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            listItems
        )

        // Position i matches listItems because the adapter was built from this same list in the
        // same order.
        findViewById<ListView>(R.id.lv_driver_faq).setOnItemClickListener { _, _, i, _ ->
            listItems[i].onItemClicked()
        }
    }

    private fun getListItems(): List<DriverFaqItem> {
        val driverFaqItemList = mutableListOf<DriverFaqItem>()

        driverFaqItemList.add(DriverFaqItem(getString(R.string.faq)) {
            startActivity(getFaqIntent())
        })

        driverFaqItemList.add(DriverFaqItem(getString(R.string.map_of_vendors)) {
            startActivity(Intent(this, MapOfVendorListActivity::class.java))
        })

        driverFaqItemList.add(DriverFaqItem(getString(R.string.how_to_use_driver_app)) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(INSTRUCTION_URL))
            )
        })

        return driverFaqItemList
    }


    private fun getFaqIntent(): Intent {
        val intent = Intent(this, WebPageActivity::class.java)
        // Only "uz" selects the Uzbek page; "ru" and any other language value fall back to the
        // Russian page.
        when (LanguageManager.languagePref(this)) {
            "uz" -> intent.putExtra("url", FAQ_UZ_URL)
            "ru" -> intent.putExtra("url", FAQ_RU_URL)
            else -> intent.putExtra("url", FAQ_RU_URL)
        }
        return intent
    }

    companion object {
        const val INSTRUCTION_URL = "https://telegra.ph/courier-app-instructions"
        const val FAQ_RU_URL = "https://merchant.delivery-app.example/courier-faq.html"
        const val FAQ_UZ_URL = "https://merchant.delivery-app.example/courier-faq-uz.html"
    }
}
