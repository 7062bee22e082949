/*
 * Shows a list of BaseModelKey items as rows, each with a title, factory name, key kind, status
 * icon and unlock button. The owner fills the public items list and must call a notify method
 * itself; the adapter does not filter it or refresh it on its own. Binding branches on the
 * concrete key class: ADMINKEY and PERMANENTKEY rows read their title and their shouldBeActive and
 * shouldBeDeleted flags, while any other class gets placeholders. Row taps go to
 * ClickInterface.onItemClick, and the unlock button of an active row goes to unLockFromRow.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.model.ADMINKEY
import lock_app.kas.com.au.kas_manager_app.model.PERMANENTKEY
import lock_app.kas.com.au.kas_manager_app.utils.inflate

class LocksAdapter constructor(private val clickCallback: ClickInterface) : RecyclerView.Adapter<LocksAdapter.MyViewHolder>() {

    /**
     * Read by position in both binding and clicks; it starts empty, so no rows appear until the
     * owner adds items.
     */
    var items: MutableList<BaseModelKey>

    var mLockname = ""

    init {
        this.items = ArrayList<BaseModelKey>()
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var bleIcon: ImageView
        var unlockBtn: Button
        var name: TextView
        var id: TextView
        var type: TextView
        var root: View

        init {
            bleIcon = view.findViewById<ImageView>(R.id.bleIcon)
            unlockBtn = view.findViewById<Button>(R.id.unlockBtn)
            name = view.findViewById<TextView>(R.id.name)
            id = view.findViewById<TextView>(R.id.id)
            type = view.findViewById<TextView>(R.id.type)
            root = view.findViewById<View>(R.id.root)
            // Both the whole row and the unlock button are first routed to onClick below;
            // onBindViewHolder later replaces the button's listener on active admin and manager
            // rows.
            view.setOnClickListener(this)
            unlockBtn.setOnClickListener(this)
        }


        override fun onClick(v: View) {
            try {
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound to
                // a row, so the lookup throws and the catch only prints the error.
                clickCallback.onItemClick(items[adapterPosition])
            } catch (e: Exception) {
                System.out.println("xxx..error..." + e)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocksAdapter.MyViewHolder {
        return MyViewHolder(parent.inflate(R.layout.view_lock_list, false))
    }


    override fun getItemCount(): Int {
        if (items.size > 0) {
            return items.size
        } else {
            return 0
        }
    }

    override fun onBindViewHolder(holder: LocksAdapter.MyViewHolder, position: Int) {
        val item = items[position]

        // Each branch smart-casts the item: ADMINKEY exposes lLockTitle and PERMANENTKEY exposes
        // l_lock_title, so only the title field differs while the rest of the binding follows the
        // same rules.
        if (item is ADMINKEY) {
            item.lLockTitle.let {
                if (it.isNullOrEmpty()) {
                    holder.name.text = "Tap to edit lock name"
                } else {
                    holder.name.text = item.lLockTitle
                }
            }

            holder.id.text = item.lFactoryName
            holder.type.text = "Admin key"
            // An active key gets the active icon and a visible unlock button; an inactive key gets
            // the inactive icon, and its button is removed from the layout (GONE).
            if (item.shouldBeActive) {

                holder.bleIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        KasApplication.mContext,
                        R.drawable.ble_active
                    )
                )
                holder.unlockBtn.visibility = View.VISIBLE
                // This replaces the listener set in the holder's init, so the button calls
                // unLockFromRow instead of onItemClick, and the factory name must be non-null by
                // tap time or !! throws. Reused holders keep this listener after rebinding, but
                // the button is hidden on every row that is not active.
                holder.unlockBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        clickCallback.unLockFromRow(item.lFactoryName!!)
                    }
                })
            } else {
                holder.bleIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        KasApplication.mContext,
                        R.drawable.ble_icon_unactive
                    )
                )
                holder.unlockBtn.visibility = View.GONE
            }
            // Checked after the active/inactive choice so the cancel icon overrides either one;
            // for example, an active key marked for deletion shows the cancel icon yet keeps a
            // visible unlock button.
            if (item.shouldBeDeleted) {
                holder.bleIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        KasApplication.mContext,
                        R.drawable.cancel
                    )
                )
            }
        } else if (item is PERMANENTKEY) {
            item.l_lock_title.let {
                if (it.isNullOrEmpty()) {
                    holder.name.text = "Tap to edit lock name"
                } else {
                    holder.name.text = item.l_lock_title
                }
            }
            System.out.println(
                item.shouldBeActive.toString() + "hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh"
            )
            holder.id.text = item.lFactoryName
            holder.type.text = "Manager key"
            if (item.shouldBeActive) {

                holder.bleIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        KasApplication.mContext,
                        R.drawable.ble_active

                    )
                )
                holder.unlockBtn.visibility = View.VISIBLE
                holder.unlockBtn.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        clickCallback.unLockFromRow(item.lFactoryName!!)
                    }
                })
            } else {
                holder.bleIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        KasApplication.mContext,
                        R.drawable.ble_icon_unactive
                    )
                )
                holder.unlockBtn.visibility = View.GONE
            }

            if (item.shouldBeDeleted) {
                holder.bleIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        KasApplication.mContext,
                        R.drawable.cancel
                    )
                )
            }
        } else {
            // Other key types get placeholder text and no unlock button; the icon is left as it is.
            holder.name.text = "Some other key"
            holder.id.text = "--"
            holder.type.text = "--"
            holder.unlockBtn.visibility = View.GONE
        }

        // Applied on every bind regardless of key kind; the values are in pixels.
        holder.unlockBtn.setMinimumWidth(80)
        holder.unlockBtn.setMinimumHeight(100)



    }



}
