/*
 * Runs DetailNewsDao against the database Robolectric provides for the application. Two
 * CustomPerosn rows are stored with insertDetsilNews and listed with findSelected. One row is then
 * removed by del, which is given a phone value rather than an id.
 */
package com.bralevo.db;

import static org.junit.Assert.assertEquals;

import com.bralevo.data.bean.CustomPerosn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailNewsDaoTest {

    private static CustomPerosn person(String id, String name, String phone) {
        CustomPerosn p = new CustomPerosn();
        p.set_id(id);
        p.setName(name);
        p.setPhone(phone);
        return p;
    }

    @Test
    public void insertsFindsAndDeletesByNumber() {
        DetailNewsDao dao = new DetailNewsDao(RuntimeEnvironment.getApplication());
        dao.insertDetsilNews(person("1", "客服", "10086"));
        dao.insertDetsilNews(person("2", "查询", "10010"));
        assertEquals(2, dao.findSelected().size());

        // del receives the phone of the row with id "1"; that row goes and only the other row's
        // name and phone remain.
        dao.del("10086");
        List<CustomPerosn> rest = dao.findSelected();
        assertEquals(1, rest.size());
        assertEquals("查询", rest.get(0).getName());
        assertEquals("10010", rest.get(0).getPhone());
    }
}
