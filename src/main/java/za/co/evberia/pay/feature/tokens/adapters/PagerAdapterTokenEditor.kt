/*
 * Supplies the token editor's four pages: the count follows EditorSection's values, and each
 * position is turned into a section by fromValue and then into a fresh page fragment.
 * FragmentPagerAdapter asks getItem only for positions it holds no fragment for yet, and
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps every page but the shown one below RESUMED.
 */
package za.co.evberia.pay.feature.tokens.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenConfirmation
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenDailyLimit
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenEditor
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenNumber
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenProfile

/** The editor's pages, in the order of FragmentTokenEditor.EditorSection's values. */
class PagerAdapterTokenEditor(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount() = FragmentTokenEditor.EditorSection.values().size

    override fun getItem(position: Int): Fragment = when (FragmentTokenEditor.EditorSection.fromValue(position)) {
        FragmentTokenEditor.EditorSection.EnterTokenHex -> FragmentTokenNumber()
        FragmentTokenEditor.EditorSection.Profile -> FragmentTokenProfile()
        FragmentTokenEditor.EditorSection.DailyLimit -> FragmentTokenDailyLimit()
        FragmentTokenEditor.EditorSection.Confirm -> FragmentTokenConfirmation()
    }
}
