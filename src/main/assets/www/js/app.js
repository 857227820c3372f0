// Shared page code: query values, calls to the screen's plugin (app.service), sign-in and favourites.
var app = {
    bar: [],
    // Value of key k in the page's query, or ''.
    q: function (k) {
        var p = location.search.substring(1).split('&'), i, e;
        for (i = 0; i < p.length; i++) {
            e = p[i].indexOf('=');
            if (e > 0 && p[i].substring(0, e) == k) return decodeURIComponent(p[i].substring(e + 1));
        }
        return '';
    },
    exec: function (action, args) {
        cordova.exec(null, null, app.service, action, args);
    },
    text: function (id, s) {
        document.getElementById(id).textContent = s;
    },
    show: function () {},
    // Asks RowsPlugin for the rows of the DBAccessHelper query named action; draw gets them.
    rows: function (action, args, draw) {
        cordova.exec(draw, null, 'RowsPlugin', action, args);
    },
    // Draws a row each with item(row) into the element id (default 'l').
    list: function (rows, item, id) {
        var l = document.getElementById(id || 'l');
        l.innerHTML = '';
        rows.forEach(function (r) { l.appendChild(item(r)); });
    },
    // A row: an image (src, or none), its texts, a tap, and buttons as [label, tap] pairs.
    item: function (src, texts, tap, buttons) {
        var d = document.createElement('div'), e;
        if (src) {
            e = document.createElement('img');
            e.src = src;
            d.appendChild(e);
        }
        texts.forEach(function (t) {
            e = document.createElement('p');
            e.textContent = t;
            d.appendChild(e);
        });
        d.onclick = tap;
        (buttons || []).forEach(function (b) {
            e = document.createElement('button');
            e.textContent = b[0];
            e.onclick = function (ev) { ev.stopPropagation(); b[1](ev.target); };
            d.appendChild(e);
        });
        return d;
    },
    // A channel logo from its base64 PNG.
    png: function (logo) {
        return logo ? 'data:image/png;base64,' + logo : '';
    },
    // "dd.MM.yyyy" as "yyyy-MM-dd".
    day: function (d) {
        return d.split('.').reverse().join('-');
    },
    // 0 default favourites, 1 custom.
    fav: function () {
        return localStorage.fav || app.q('f');
    },
    // A show: a tap opens it with the Link ShowActivity reads (id, cid, name, photo; then cname, date,
    // time for sdetails.html). With remind (the extra saveNotification arguments), a reminder button.
    showItem: function (r, cname, remind) {
        var e = encodeURIComponent, link = 'id=' + e(r.ScheduleID) + '&cid=' + e(r.CID) + '&name=' + e(r.ShowName)
            + '&photo=' + e(r.ShowPhoto) + '&cname=' + e(cname || r.CName) + '&date=' + e(app.day(r.ShowDate))
            + '&time=' + e(r.StartTime);
        return app.item(app.png(r.CLogo), [r.StartTime + ' - ' + r.EndTime + '  ' + (cname || r.CName), r.ShowName],
            function () { app.exec('showActivity', [link]); },
            remind && [[r.MyNotif == null ? 'Remind me' : 'No reminder', function (b) { app.remind(r, remind, b); }]]);
    },
    // Adds or deletes show r's reminder; a show that has ended gets none.
    remind: function (r, extra, button) {
        var end = app.day(r.EndDate || r.ShowDate);
        if (r.MyNotif != null) {
            app.exec('deleteNotification', ['0', '' + r.ScheduleID]);
            r.MyNotif = null;
        } else if (end + 'T' + r.EndTime < new Date().toISOString()) {
            return app.exec('toastShow', [10003]);
        } else {
            app.exec('saveNotification', ['1', '' + r.ScheduleID, app.day(r.ShowDate), r.StartTime, end, r.EndTime,
                r.ShowName, r.ShowInfo, r.ShowPhoto].concat(extra));
            r.MyNotif = r.ScheduleID;
        }
        button.textContent = r.MyNotif == null ? 'Remind me' : 'No reminder';
    },
    // Spinner on, page drawn from its query, spinner off.
    refresh: function () {
        if (!app.service) return;
        app.exec('progressBarShow', app.bar);
        app.show();
        app.exec('progressBar', app.bar);
    }
};
document.addEventListener('deviceready', app.refresh);

function SaveSignIn(id) {
    localStorage.signIn = id;
}

function doLogout() {
    localStorage.removeItem('signIn');
}

// 0 default favourites, 1 custom.
function onSwitchFavClick(n) {
    localStorage.fav = n;
    app.refresh();
}
