/*
 * Lists the passengers allocated to a driving trip during its pickup or dropoff step and lets the
 * driver record each one's outcome. Each row shows the passenger's name, passphrase and image,
 * plus buttons to open a map search for the address, dial the phone number and read notes. Ticking
 * accept, or reject after giving a reason, writes the new status straight onto the shared
 * allocation objects. It then calls the listener with the row's id, its position and whether every
 * row is now tracked. setStep switches the phase and, for dropoff, narrows the list before
 * rebinding every row.
 */
package za.co.zenlarel.zenlarel.adapters.recyclerViewAdapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import java.util.UUID

import za.co.zenlarel.zenlarel.R
import za.co.zenlarel.zenlarel.models.Allocation
import za.co.zenlarel.zenlarel.models.DrivingTrip
import za.co.zenlarel.zenlarel.utils.Globals
import za.co.zenlarel.zenlarel.utils.ReasonDialogHelper
import za.co.zenlarel.zenlarel.views.FullScreenImageView
import za.co.zenlarel.zenlarel.views.TripProgressBar

/**
 * Allocation statuses are changed in place by the check listeners, and setStep may replace the
 * list, so positions refer to whatever list is current.
 */
class InProgressZenlarelAdapter(val context: Context,
                                private val trip: DrivingTrip?,
                                private var step: Int,
                                private var allocations: ArrayList<Allocation>,
                                val listener: OnAllocationTrackingChangeListener?) : RecyclerView.Adapter<InProgressZenlarelAdapter.ViewHolder>()
{

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InProgressZenlarelAdapter.ViewHolder
	{
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.zp_list_item_in_progess_zipalongs, parent, false)
		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: InProgressZenlarelAdapter.ViewHolder, position: Int)
	{
		// Captured by the click listeners below, so each listener acts on the allocation bound at
		// this moment.
		val zenlarel = allocations[position]
		holder.zenlarelNameText.text = String.format(context.getString(R.string.zp_format_name), zenlarel.passengerFirstName, zenlarel.passengerLastName)

		if (zenlarel.passphrase != null)
		{
			holder.passphraseText.visibility = View.VISIBLE
			holder.passphraseText.text = String.format(context.getString(R.string.zp_passphrase_s), zenlarel.passphrase)

		}
		else
			holder.passphraseText.visibility = View.GONE

		if (zenlarel.passengerImage != null)
		{
			holder.zenlarelImage.visibility = View.VISIBLE
			holder.zenlarelImage.loadUrl(zenlarel.passengerImage!!)
		}
		else
			holder.zenlarelImage.visibility = View.INVISIBLE

		holder.navigateButton.setOnClickListener(object: View.OnClickListener{
			override fun onClick(v: View?) {

				// The geo URI with a 0,0 origin and a query asks a maps app to search for the
				// encoded address.
				val geoUri = String.format("geo:0,0?q=%s", Uri.encode(zenlarel.address))
				val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
				context.startActivity(mapIntent)
			}

		})
		// Navigation is hidden only for the FROM direction at pickup and the TO direction at
		// dropoff; every other combination shows it.
		if ( (trip?.direction == Globals.FROM && step == TripProgressBar.STEP_PICKUP) ||
				(trip?.direction == Globals.TO && step == TripProgressBar.STEP_DROPOFF))
		{
			holder.navigateButton.visibility = View.GONE
		}
		else
		{
			holder.navigateButton.visibility = View.VISIBLE
		}

		holder.phoneButton.setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?) {

				val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + zenlarel.passengerPhoneNumber))
				context.startActivity(intent)
			}

		})

		if (zenlarel.notes != null)
		{
			holder.notesButton.visibility = View.VISIBLE
			holder.notesButton.setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View?) {
					AlertDialog.Builder(context, R.style.ZPAlertDialog)
						.setTitle(R.string.zp_notes_)
						.setMessage(zenlarel.notes)
						.setPositiveButton(context.getString(R.string.zp_ok), null)
						.show()
				}

			})
		}
		else
		{
			holder.notesButton.visibility = View.GONE
		}

		// Detaching the listeners first stops a recycled holder's old listener from firing when
		// isChecked is set below, which would write a status for the wrong position.
		holder.acceptButton.setOnCheckedChangeListener(null)
		holder.rejectButton.setOnCheckedChangeListener(null)
		if (step == TripProgressBar.STEP_PICKUP)
		{
			holder.pickedUpDroppedOffText.text = context.getString(R.string.zp_picked_up_zenlarel)

			// For example, a NOT_PICKED_UP allocation binds with reject ticked, accept unticked
			// and both disabled.
			holder.acceptButton.isChecked = allocations[position].status == Globals.APPROVAL_STATUS_PICKED_UP
			holder.rejectButton.isChecked = allocations[position].status == Globals.APPROVAL_STATUS_NOT_PICKED_UP
			// Once either outcome is recorded, the row stays locked on later binds.
			if (holder.acceptButton.isChecked || holder.rejectButton.isChecked)
			{
				holder.acceptButton.isEnabled = false
				holder.rejectButton.isEnabled = false
			}
			else
			{
				holder.acceptButton.isEnabled = true
				holder.rejectButton.isEnabled = true
			}
		}
		else
		{
			holder.pickedUpDroppedOffText.text = context.getString(R.string.zp_dropped_off_zenlarel)

			holder.acceptButton.isChecked = allocations[position].status == Globals.APPROVAL_STATUS_DROPPED_OFF
			// In the dropoff step only accept is bound, and it locks once the status is
			// DROPPED_OFF.
			holder.acceptButton.isEnabled = !holder.acceptButton.isChecked
		}

		holder.acceptButton.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
			override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

				// Any change, including an untick, disables both boxes; only a tick goes on to
				// record a status.
				holder.rejectButton.isEnabled = false
				holder.acceptButton.isEnabled = false

				if (isChecked)
				{
					if (step == TripProgressBar.STEP_PICKUP)
					{
						allocations[position].status = Globals.APPROVAL_STATUS_PICKED_UP
					}
					else
					{
						allocations[position].status = Globals.APPROVAL_STATUS_DROPPED_OFF
					}
					// The status is written first, so areAllAllocationsTracked already counts this
					// row.
					listener?.acceptAllocation(zenlarel.id, position, areAllAllocationsTracked())
				}
			}

		})

		// In the dropoff step, a passenger can only be confirmed as dropped off.
		if (step == TripProgressBar.STEP_DROPOFF)
		{
			//If the trip is on the dropoff leg, we hide the reject button

			holder.rejectButton.visibility = View.GONE;
		}
		else
		{
			holder.rejectButton.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
				override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

					holder.rejectButton.isEnabled = false
					holder.acceptButton.isEnabled = false

					if (isChecked && step == TripProgressBar.STEP_PICKUP) {

						val title = context.getString(R.string.zp_pickup_reason_message)
						// The status stays unchanged until a reason is submitted. Cancelling
						// unticks the box, which fires this listener again with false, and
						// afterwards only accept is re-enabled.
						ReasonDialogHelper.showReasonDialog(context, title, object: ReasonDialogHelper.OnReasonDialogDismissedListener{
							override fun onReasonSubmitted(reason: String) {
								allocations[position].status = Globals.APPROVAL_STATUS_NOT_PICKED_UP
								// The box is already ticked, so this does not fire the listener
								// again.
								buttonView?.isChecked = true
								listener?.rejectAllocation(zenlarel.id, position, areAllAllocationsTracked(), reason)

							}

							override fun onCancelled() {

								buttonView?.isChecked = false
								holder.acceptButton.isEnabled = true
							}

						})
					}
				}
			})
		}
	}

	/**
	 * Counts the current list, which is the filtered one after setStep(STEP_DROPOFF).
	 */
	override fun getItemCount(): Int {
		return allocations.count()
	}

	/**
	 * Looks up the row's views once, when the holder is created, so binding does no further
	 * searches.
	 */
	class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
	{
		val zenlarelImage: FullScreenImageView = view.findViewById(R.id.image_profile)
		val zenlarelNameText: TextView = view.findViewById(R.id.text_zenlarel_name)
		val passphraseText: TextView = view.findViewById(R.id.text_zenlarel_passphrase)
		val pickedUpDroppedOffText: TextView = view.findViewById(R.id.text_pickedup_droppedoff)
		val navigateButton: LinearLayout = view.findViewById(R.id.button_navigate)
		val phoneButton: LinearLayout = view.findViewById(R.id.button_phone)
		val notesButton: LinearLayout = view.findViewById(R.id.button_notes)
		val acceptButton : AppCompatCheckBox = view.findViewById(R.id.button_accept)
		val rejectButton: AppCompatCheckBox = view.findViewById(R.id.button_reject)
	}

	/**
	 * Updates the step and, for dropoff, keeps only allocations that are PICKED_UP or DROPPED_OFF.
	 * For example, statuses [PICKED_UP, NOT_PICKED_UP, DROPPED_OFF] leave the first and third. It
	 * then rebinds every row.
	 */
	fun setStep(step: Int)
	{
		this.step = step
		if (this.step == TripProgressBar.STEP_DROPOFF)
		{
			val pickedUpAllocations = ArrayList<Allocation>()
			for (allocation in allocations)
			{
				if (allocation.status == Globals.APPROVAL_STATUS_PICKED_UP || allocation.status == Globals.APPROVAL_STATUS_DROPPED_OFF)
					pickedUpAllocations.add(allocation)
			}
			allocations = pickedUpAllocations
		}
		notifyDataSetChanged()
	}

	/**
	 * Returns true for an empty list. At pickup, every allocation must be PICKED_UP or
	 * NOT_PICKED_UP; at dropoff, every one must be DROPPED_OFF. Any other step also yields true.
	 */
	fun areAllAllocationsTracked(): Boolean
	{
		for (allocation in allocations)
		{
			if ( ((this.step == TripProgressBar.STEP_PICKUP) && allocation.status != Globals.APPROVAL_STATUS_PICKED_UP && allocation.status != Globals.APPROVAL_STATUS_NOT_PICKED_UP) ||
					((this.step == TripProgressBar.STEP_DROPOFF) && allocation.status != Globals.APPROVAL_STATUS_DROPPED_OFF))
				return false
		}

		return true
	}
	/**
	 * True when no allocation is PICKED_UP, including when the list is empty.
	 */
	fun isAllAllocationsNotPickedUp(): Boolean
	{
		for (allocation in allocations)
		{
			if (allocation.status == Globals.APPROVAL_STATUS_PICKED_UP )
				return false
		}

		return true
	}

	/**
	 * Rebinds all rows, so each checkbox goes back to the state implied by its stored status; the
	 * position argument is not read.
	 */
	fun resetPickupValue(position: Int)
	{
		notifyDataSetChanged()
	}

	/**
	 * Rebinds all rows from their stored statuses, the same as resetPickupValue.
	 */
	fun resetDropoffValue(position: Int)
	{
		notifyDataSetChanged()
	}

	/**
	 * Both callbacks receive the tracking flag computed after the row's status has been written.
	 */
	interface OnAllocationTrackingChangeListener
	{
		fun acceptAllocation(id: UUID?, position: Int, allAllocationsTracked: Boolean)
		fun rejectAllocation(id: UUID?, position: Int, allAllocationsTracked: Boolean, reason: String)

	}

}
