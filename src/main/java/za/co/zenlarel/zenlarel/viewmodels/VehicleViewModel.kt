/*
 * Connects a vehicle screen to the vehicle repository for getting, creating, updating and deleting
 * vehicles, and loads the signed-in user. Every vehicle method builds a new VehicleRepository from
 * the caller's context and passes its arguments and listener through unchanged. Only the user
 * LiveData holds state. getUser fills it from the network profile, or from shared preferences when
 * that call fails or the server is not reached.
 */
package za.co.zenlarel.zenlarel.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import java.util.UUID
import za.co.zenlarel.zenlarel.models.User
import za.co.zenlarel.zenlarel.models.Vehicle
import za.co.zenlarel.zenlarel.repositories.UserRepository
import za.co.zenlarel.zenlarel.repositories.VehicleRepository
import za.co.zenlarel.zenlarel.responseObjects.DeleteVehicleResponse
import za.co.zenlarel.zenlarel.services.NetworkResponseListener
import za.co.zenlarel.zenlarel.utils.SharedPreferencesManager

class VehicleViewModel() : ViewModel() {
    var user = MutableLiveData<User>()

    /**
     * driverId may be null and is passed on as is. The result is a list, so a driver may have any
     * number of vehicles.
     */
    fun getVehicle(context: Context, driverId: UUID?, networkResponseListener: NetworkResponseListener<List<Vehicle>>) {
        val vehicleRepository = VehicleRepository(context)
        vehicleRepository.getVehicle(driverId, networkResponseListener)
    }

    /**
     * byteArray is optional data sent with the vehicle. Null is passed through and not replaced.
     */
    fun updateVehicle(context: Context, vehicle: Vehicle, byteArray: ByteArray?, networkResponseListener: NetworkResponseListener<Vehicle>) {
        val vehicleRepository = VehicleRepository(context)
        vehicleRepository.updateVehicle(vehicle, byteArray, networkResponseListener)
    }

    /**
     * Takes the same optional byteArray as updateVehicle, plus a nullable driverId that links the
     * new vehicle to a driver.
     */
    fun createVehicle(context: Context, vehicle: Vehicle, byteArray: ByteArray?, driverId: UUID?, networkResponseListener: NetworkResponseListener<Vehicle>) {
        val vehicleRepository = VehicleRepository(context)
        vehicleRepository.createVehicle(vehicle, byteArray, driverId, networkResponseListener)
    }

    /**
     * Only the vehicle's id is sent, and the listener receives a DeleteVehicleResponse rather than
     * a Boolean.
     */
    fun deleteVehicle(context: Context, id: UUID, networkResponseListener: NetworkResponseListener<DeleteVehicleResponse>) {
        val vehicleRepository = VehicleRepository(context)
        vehicleRepository.deleteVehicle(id, networkResponseListener)
    }

    /**
     * The user LiveData is set before the caller's listener is called. So on success, failure or
     * notReached, the listener can read user.value and find the fetched user or the one saved in
     * shared preferences.
     */
    fun getUser(context: Context, listener: NetworkResponseListener<User>){
        val userRepository = UserRepository(context)
        userRepository.getProfile(object : NetworkResponseListener<User> {
            override fun isLoading(isLoading: Boolean) {
                listener.isLoading(isLoading)
            }

            override fun success(code: Int, data: User) {
                user.value = data
                listener.success(code, data)
            }

            override fun failure(code: Int, errorMessage: String?) {
                val sharedPreferencesManager  = SharedPreferencesManager(context)
                user.value = Gson().fromJson(sharedPreferencesManager.getValueString(SharedPreferencesManager.USER), User::class.java)
                listener.failure(code, errorMessage)
            }

            override fun notReached() {
                val sharedPreferencesManager  = SharedPreferencesManager(context)
                user.value = Gson().fromJson(sharedPreferencesManager.getValueString(SharedPreferencesManager.USER), User::class.java)
                listener.notReached()
            }
        })
    }
}
