/*
 * Builds the "about" screen: it sums the per-category article counts taken from the
 * CatalogRepository singleton and lists them in an HTML string assembled from string resources.
 * That string is shown in a TextView with links made clickable, and a second TextView shows the
 * installed app version read from PackageManager. The toolbar's back arrow either pops the
 * fragment back stack or closes the hosting activity.
 */
package app.theme

import android.app.Fragment
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.database.CatalogRepository
import ua.gardarix.bravivan.R

class AboutFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST")
        val categoriesCountMap = CatalogRepository.getInstance().categoryCounts as Map<String, Int?>? ?: emptyMap()
        val result = inflater.inflate(R.layout.fragment_about, container, false)
        // This colours the parent container, not just this fragment's own inflated view.
        container?.setBackgroundColor(Color.WHITE)
        val textView = result.findViewById<TextView>(R.id.aboutText)!!
        val appVersionTV = result.findViewById<TextView>(R.id.version)!!
        val toolbar = result.findViewById<Toolbar>(R.id.settings_toolbar)!!
        toolbar.title = getString(R.string.pref_about_app)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener {
            // If fragments are stacked, going back returns to the previous one; with an empty back
            // stack this fragment is the root, so the whole activity is closed instead.
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack()
            } else {
                activity.finish()
            }
        }

        var info: PackageInfo? = null
        try {
            info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val version = info!!.versionName
        val about = StringBuilder()
        val values = categoriesCountMap.values

        // A null count adds 0; for example counts {A=3, B=null, C=2} give a total of 5.
        var articlesCount = 0
        for (count in values) {
            articlesCount += count ?: 0
        }

        about.append(getString(R.string.about_header))
        about.append(getString(R.string.about_added_articles))
        about.append(articlesCount)
        about.append(getString(R.string.about_categories_count))

        // Each category becomes one "- name: count<br>" line in the map's iteration order; a null
        // count is printed as the text null.
        for (entry in categoriesCountMap.entries.toMutableSet()) {
            about.append("- " + entry.key + ": " + entry.value + "<br>")
        }

        about.append(getString(R.string.about_emails))

        val aboutText = about.toString()

        val appVersion = getString(R.string.pref_about_version) + " " + version

        // The <br> tags and any markup inside the string resources are interpreted here, and
        // Linkify.ALL then turns web addresses, email addresses and phone numbers in the rendered
        // text into tappable links.
        textView.text = Html.fromHtml(aboutText)
        appVersionTV.text = appVersion
        Linkify.addLinks(textView, Linkify.ALL)

        return result
    }
}
